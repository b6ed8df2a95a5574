/*
 * Presenter for ProgramContract; its constructor stores the view and hands itself back through
 * setPresenter.
 */
package com.talranex.massage.massager.program;

public class ProgramPresenter implements ProgramContract.Presenter {

    private ProgramContract.View mView;


    public ProgramPresenter(ProgramContract.View view) {
        mView = view;
        // Calling this from the constructor means the view already holds this presenter as soon as
        // construction returns.
        mView.setPresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onTabChange() {

    }

    @Override
    public void start() {

    }


}
