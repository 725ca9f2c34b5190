package com.zalmeto.yun.xiaoyunearn.app.center.bean;

import java.util.List;

/**
 * 签到配置: the points of each day of the week, how many days are signed this week and whether
 * today is signed.
 */
public class SignInBean {

    private List<Config> configs;
    private int weekSignInCount;
    private boolean signIn;

    public List<Config> getConfigs() {
        return configs;
    }

    public int getWeekSignInCount() {
        return weekSignInCount;
    }

    public void setWeekSignInCount(int weekSignInCount) {
        this.weekSignInCount = weekSignInCount;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public static class Config {

        public enum EnumSignState {
            HasSign, waitSign, NoSign
        }

        private int point;
        /**
         * Client side only, set from weekSignInCount.
         */
        private EnumSignState signState;

        public Config() {
        }

        public int getPoint() {
            return point;
        }

        public EnumSignState getSignState() {
            return signState;
        }

        public void setSignState(EnumSignState signState) {
            this.signState = signState;
        }
    }
}
