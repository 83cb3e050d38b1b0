package org.cocos2dx;

/**
 * Stand-in for the game engine's payment-report plug-in (an analytics service, not rebuilt):
 * one payment event's values.
 */
public class PBPaymentInfo {
    final String payMode;
    final String goodsId;
    final float price;
    final int gold;

    public PBPaymentInfo(String payMode, String goodsId, float price, int gold) {
        this.payMode = payMode;
        this.goodsId = goodsId;
        this.price = price;
        this.gold = gold;
    }

    @Override
    public String toString() {
        return "payMode=" + payMode + " goodsId=" + goodsId + " price=" + price + " gold=" + gold;
    }
}
