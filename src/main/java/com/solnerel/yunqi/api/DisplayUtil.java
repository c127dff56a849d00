/*
 * Static converters between dp, sp and pixels, each multiplying or dividing by the given density
 * or font scale and rounding by adding 0.5 before truncating to int.
 */
package com.solnerel.yunqi.api;

public class DisplayUtil {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     * @param dpValue 尺寸值
     * @param scale 屏幕密度
     */
    public static int dip2px(float dpValue,float scale) {
         // 11 dp at density 1.5 gives 16.5 + 0.5 = 17.0, so 17 px.
         return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 根据手机的分辨率从 px(像素)的单位 转成为 dp
     * @param pxValue 尺寸值像素
     * @param scale 屏幕密度
     */
    public static int px2dip(float pxValue,float scale) {
         return (int) (pxValue / scale + 0.5f);
    }
    /**
     * 根据手机的分辨率从 px(像素)的单位 转成为 sp
     * @param pxValue 尺寸值像素
     * @param fontScale 字体缩放比例
     */
    public static int px2sp(float pxValue,float fontScale) {
         return (int) (pxValue / fontScale + 0.5f);
    }
    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     * @param spValue 尺寸值
     * @param fontScale 字体缩放比例
     */
    public static int sp2px(float spValue,float fontScale){
         return (int) (spValue * fontScale + 0.5f);
    }
    
}
