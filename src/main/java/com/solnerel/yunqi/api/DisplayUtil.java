/*
 * Static converters between dp, sp and pixels, each multiplying or dividing by the given density
 * or font scale and rounding by adding 0.5 before truncating to int.
 */
package com.solnerel.yunqi.api;

public class DisplayUtil {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     * @param ddv 尺寸值
     * @param de 屏幕密度
     */
    public static int dip2px(float ddv,float de) {
         // 11 dp at density 1.5 gives 16.5 + 0.5 = 17.0, so 17 px.
         return (int) (ddv * de + 0.5f);
    }
    /**
     * 根据手机的分辨率从 px(像素)的单位 转成为 dp
     * @param dd 尺寸值像素
     * @param de 屏幕密度
     */
    public static int px2dip(float dd,float de) {
         return (int) (dd / de + 0.5f);
    }
    /**
     * 根据手机的分辨率从 px(像素)的单位 转成为 sp
     * @param spV 尺寸值像素
     * @param fs 字体缩放比例
     */
    public static int px2sp(float spV,float fs) {
         return (int) (spV / fs + 0.5f);
    }
    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     * @param sp 尺寸值
     * @param fs 字体缩放比例
     */
    public static int sp2px(float sp,float fs){
         return (int) (sp * fs + 0.5f);
    }
    
}
