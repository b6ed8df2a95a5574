/*
 * Plain holder for one shop product: display name, discounted and original prices as strings, a
 * sales count, an image URL, and the redirect shop name with its product id there. Setters do no
 * checking, so null or empty values pass straight through to whatever reads them.
 */
package com.talranex.massage.bean;

/**
 * 商城商品；redirect 为 RedirectShopEnum 的名称，redirectId 为该店的商品 id
 */
public class CommodityBean {
    private String name;
    private String discountPrice;
    private String price;
    /**
     * A plain int, so it reads 0 when never set.
     */
    private int sales;
    private String imgUrl;
    private String redirect;
    private String redirectId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public void setRedirectId(String redirectId) {
        this.redirectId = redirectId;
    }
}
