/*
 * Describes one step a guard asks the client to take, as a family of nested subclasses that each
 * carry their own data: an H5 page url, three member-status check flags, a contract signing, a
 * risk identify hint, or a bare action type or action code string. Each subclass has a private
 * constructor, so instances come only from the static factories on GuardAction.
 * signUserContractAction hands back one shared object, while the other factories allocate a new
 * object per call. All six subclasses override toString to print their fields for logging.
 */
package com.evdatro.android.hundun.dto;

public abstract class GuardAction {
    public static GuardAction h5Action(String url) {
        return new H5Action(url);
    }

    /**
     * The three flags are independent, so any mix is accepted and stored unchanged, including all
     * false.
     */
    public static GuardAction memberStatusAction(boolean needCheckPaymentPassword,
                                                 boolean needCheckKyc,
                                                 boolean needCheckOtp) {
        return new MemberStatusAction(
                needCheckPaymentPassword,
                needCheckKyc,
                needCheckOtp);
    }

    public static GuardAction signUserContractAction() {
        // Returns the same object on every call, so an identity comparison works for this case,
        // while instanceof works for every case.
        return SignUserContractAction.instance;
    }
    public static GuardAction unsupportedActionType(String actionType) {
        return new UnsupportedActionType(actionType);
    }
    public static GuardAction unsupportedActionCode(String actionCode) {
        return new UnsupportedActionCode(actionCode);
    }
    public static GuardAction riskIdentifyAction(String identifyHint){
        return new RiskIdentifyAction(identifyHint);
    }
    public static class H5Action extends GuardAction {
        public final String url;

        private H5Action(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "H5Action{" +
                    "url='" + url + '\'' +
                    '}';
        }
    }

    public static class MemberStatusAction extends GuardAction {
        public final boolean needCheckPaymentPassword;
        public final boolean needCheckKyc;
        public final boolean needCheckOtp;


        private MemberStatusAction(boolean needCheckPaymentPassword, boolean needCheckKyc, boolean needCheckOtp) {
            this.needCheckPaymentPassword = needCheckPaymentPassword;
            this.needCheckKyc = needCheckKyc;
            this.needCheckOtp = needCheckOtp;
        }

        @Override
        public String toString() {
            return "MemberStatusAction{" +
                    "needCheckPaymentPassword=" + needCheckPaymentPassword +
                    ", needCheckKyc=" + needCheckKyc +
                    ", needCheckOtp=" + needCheckOtp +
                    '}';
        }
    }

    public static class SignUserContractAction extends GuardAction {
        /**
         * Created once in the static initializer when the nested class is first loaded; it has no
         * fields, so one shared object serves every caller.
         */
        private static final SignUserContractAction instance;

        static {
            instance = new SignUserContractAction();
        }

        private SignUserContractAction() {
        }

        @Override
        public String toString() {
            return "SignUserContractAction";
        }
    }
    /**
     * Keeps only the action type string, which toString prints in quotes.
     */
    public static class UnsupportedActionType extends GuardAction {
        public final String actionType;

        private UnsupportedActionType(String actionType) {
            this.actionType = actionType;
        }

        @Override
        public String toString() {
            return "UnsupportedActionType{" +
                "actionType='" + actionType + '\'' +
                '}';
        }
    }
    public static class UnsupportedActionCode extends GuardAction {
        public final String actionCode;

        private UnsupportedActionCode(String actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public String toString() {
            return "UnsupportedActionCode{" +
                "actionCode='" + actionCode + '\'' +
                '}';
        }
    }
    public static class RiskIdentifyAction extends GuardAction{

        public final String identifyHint;

        private RiskIdentifyAction(String identifyHint) {
            this.identifyHint = identifyHint;
        }

        @Override
        public String toString() {
            // Unlike the other toString methods, this one prints the hint without surrounding
            // quotes, so a null hint shows as identifyHint=null and an empty hint as identifyHint=
            // with nothing after it.
            return "RiskIdentifyAction{" +
                "identifyHint=" + identifyHint + '}';
        }
    }
}
