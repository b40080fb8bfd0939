package com.evdatro.android.hundun.dto.bindcard;

import java.util.ArrayList;

/**
 * 绑卡结果，类似二级菜单，一级是Contractname
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardContracts {
    // 合同清单
    public ArrayList<Contract> contracts;
    // 单个模块
    public static class Contract {

        /**
         * 排序
         */
        public int order;

        /**
         * 合同标题
         */
        public String contractName;

        /**
         * 合同类型
         */
        public String contractType;

        /**
         * 合同版本号
         */
        public String contractVersion;

        /**
         * 合同链接
         */
        public String link;
    }

}
