package com.ixvitro.utils;

import java.util.List;

public class ListUtil {

    /**
     * 列表为 null 或没有元素
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
