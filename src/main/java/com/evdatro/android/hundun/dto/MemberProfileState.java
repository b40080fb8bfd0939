/*
 * Tells which identity documents a member profile holds: none, an eid, a passport, or both. Each
 * case is a nested final subclass with public final fields. The private constructors mean
 * instances come only from the static factories, and none() always returns the one shared None
 * object. Callers tell the cases apart with instanceof and then read the matching fields.
 */
package com.evdatro.android.hundun.dto;

public abstract class MemberProfileState {
    public static MemberProfileState none() {
        return None.inst;
    }

    public static MemberProfileState eid(String name, String idNo, boolean isAvailable) {
        return new Eid(name, idNo, isAvailable);
    }

    public static MemberProfileState passport(String name, String passportNo) {
        return new Passport(name, passportNo);
    }

    /**
     * Parameters run eid name, eid number, availability, then passport number before passport
     * name. That puts number and name in the reverse of the passport() factory's name-then-number
     * order, so it is easy to swap the two strings.
     */
    public static MemberProfileState eidAndPassport(String eidName,
                                                    String eidNo,
                                                    boolean isEidAvailable,
                                                    String passportNo,
                                                    String passportName) {
        return new EidAndPassport(eidName, eidNo, isEidAvailable, passportNo, passportName);
    }


    public static final class EidAndPassport extends MemberProfileState {
        private EidAndPassport(String eidName,
                               String eidNo,
                               boolean isEidAvailable,
                               String passportNo,
                               String passportName) {
            this.eidName = eidName;
            this.eidNo = eidNo;
            this.isEidAvailable = isEidAvailable;
            this.passportNo = passportNo;
            this.passportName = passportName;
        }

        public final String eidName;
        public final String eidNo;
        public final boolean isEidAvailable;
        public final String passportNo;
        public final String passportName;
    }

    public static final class None extends MemberProfileState {
        private None() {
        }

        /**
         * Built eagerly when None is first loaded and handed out by none(), so every caller shares
         * the same object.
         */
        private static MemberProfileState.None inst = new None();
    }

    public static final class Passport extends MemberProfileState {
        private Passport(String name, String passportNo) {
            this.name = name;
            this.passportNo = passportNo;
        }

        public final String name;
        public final String passportNo;
    }

    public static final class Eid extends MemberProfileState {
        private Eid(String name, String idNo, boolean isAvailable) {
            this.name = name;
            this.idNo = idNo;
            this.isAvailable = isAvailable;
        }

        public final String name;
        public final String idNo;
        public final boolean isAvailable;
    }
}
