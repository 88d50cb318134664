package com.prinedor.data.entity;

/**
 * Tariff indicator texts kept as JSON in SharedPreferences ("Indicator") and read with Gson by the
 * order, login and VIP screens.
 */
public class IndicatorBean {

    private String noRightsOrder;
    private UserCenterBean user_center;
    private CrbtBean crbt;
    private AttentionBean attention;
    private OrderBean order;
    private LoginBean login;

    public String getNoRightsOrder() {
        return noRightsOrder;
    }

    public UserCenterBean getUser_center() {
        return user_center;
    }

    public CrbtBean getCrbt() {
        return crbt;
    }

    public AttentionBean getAttention() {
        return attention;
    }

    public OrderBean getOrder() {
        return order;
    }

    public LoginBean getLogin() {
        return login;
    }

    public static class PopBean {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class UserCenterBean {
        private PopBean explain;

        public PopBean getExplain() {
            return explain;
        }
    }

    public static class AttentionBean {
        private String explain;

        public String getExplain() {
            return explain;
        }
    }

    public static class CrbtBean {
        private PopBean pop;
        private PopBean again_pop;

        public PopBean getPop() {
            return pop;
        }

        public PopBean getAgain_pop() {
            return again_pop;
        }
    }

    public static class OrderBean {
        private PopBean pop;

        public PopBean getPop() {
            return pop;
        }
    }

    public static class LoginBean {
        private int mode;

        public int getMode() {
            return mode;
        }
    }
}
