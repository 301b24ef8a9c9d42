/*
 * Holds a grid cell's name and an int image, both set once in the constructor.
 */
package cn.albeza.superrepay.model;

/**
 * 首页功能格子：名称与图标。
 */
public class ShopInfo {
    private String name;
    private int img;

    public ShopInfo(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
