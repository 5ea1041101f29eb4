package com.lorbetor.SpecialCuisineCookingGame.vivo;

/**
 * 权限声明
 */
public final class Manifest {

    /**
     * 权限列表
     */
    public static final class permission {


        /**
         * 穿山甲声明
         */
        public static final String TT_PANGOLIN="com.lorbetor.SpecialCuisineCookingGame.vivo.openadsdk.permission.TT_PANGOLIN";




    }
}
