/*
 * Fixed set of family relations, each carrying a display label that getName returns and that
 * valueof maps back to a constant.
 */
package fenrolix.com.taxilibrary.bean.temp;

public enum Relation {

    ME("本人"), DAUGHTER("女儿"), SON("儿子"), DAD("父亲"), MOM("母亲"),
    GRANDPA("爷爷"), GRANDMA("奶奶"), GRANDFATHER("外公"), GRANDMOTHER("外婆"), OTHER("其他");

    private final String name;

    Relation(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Being an instance method, it must be called on some constant. Any unrecognised label falls
     * back to ME, and a null argument throws NullPointerException from the string switch.
     */
    public Relation valueof(String relation) {
        switch (relation) {
            case "本人":
                return ME;
            case "女儿":
                return DAUGHTER;
            case "儿子":
                return SON;
            case "父亲":
                return DAD;
            case "母亲":
                return MOM;
            case "爷爷":
                return GRANDPA;
            case "奶奶":
                return GRANDMA;
            case "外公":
                return GRANDFATHER;
            case "外婆":
                return GRANDMOTHER;
            case "其他":
                return OTHER;
            default:
                return ME;
        }
    }
}
