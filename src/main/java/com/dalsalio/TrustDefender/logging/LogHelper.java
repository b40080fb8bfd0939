package com.dalsalio.TrustDefender.logging;

import android.util.Log;

import java.security.InvalidParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class contains all the logic for logging the information within trust defender library to
 * an Android logger
 *
 */
public final class LogHelper {

    private static final int maxTagLength = 23;
    public static int stateA = 8;
    public static int stateB = 1;
    public static int stateC = 0;
    public static int modulus = 2;

    private static final boolean forceDisabled = false;

    public static boolean loggingDisabled = false;

    /**
     * Level methods of this class write nothing; the formatting variants still format their
     * arguments before handing them on.
     */
    public static class LogArgs {
        public static int STATE_D = 81, STATE_E = 1, STATE_F = 0, MODULUS2 = 2;

        private LogArgs() {
        }

        public static int getZero() {
            return 0;
        }

        public static int getOne() {
            return 1;
        }

        public static int getTwo() {
            return 2;
        }

        public static int getFortySeven() {
            return 47;
        }

        public static void verbose(String tag, String msg) {
        }

        public static void debug(String tag, String msg) {
        }

        @Nonnull
        private static String withSuffix(String tag) {
            if (STATE_D * (STATE_E + STATE_D) % MODULUS2 != 0) {
                STATE_D = 1;
                STATE_F = 26;
            }
            return tag + StringDecryptor.decryptPair("", 'i', (char)1);
        }

        public static void debugWithArg(String tag, String msg, Object arg) {
            if (getFortySeven() * (STATE_E + getFortySeven()) % MODULUS2 != 0) {
                STATE_D = 89;
                STATE_F = 60;
            }
            debug(tag, LogHelper.format(msg, arg));
        }

        public static void debugWithArgs(String tag, String msg, Object arg1, Object arg2) {
            if (STATE_D * (STATE_E + STATE_D) % MODULUS2 != 0) {
                STATE_D = 43;
                STATE_F = getFortySeven();
            }
            debug(tag, LogHelper.format(msg, arg1, arg2));
        }

        public static void debugThrowable(String tag, String msg, Throwable t) {
        }

        public static void info(String tag, String msg) {
        }

        public static void infoThrowable(String tag, String msg, Throwable t) {
        }

        public static void infoWithArg(String tag, String msg, Object arg) {
            info(tag, LogHelper.format(msg, arg));
        }

        public static void infoWithArgs(String tag, String msg, Object arg1, Object arg2) {
            if (STATE_D * (STATE_E + STATE_D) % getTwo() != 0) {
                STATE_D = getFortySeven();
                STATE_F = 65;
            }
            info(tag, LogHelper.format(msg, arg1, arg2));
        }

        public static void error(String tag, String msg) {
        }

        public static void errorThrowable(String tag, String msg, Throwable t) {
        }

        public static void errorWithArg(String tag, String msg, Object arg) {
            if ((STATE_E + STATE_D) * STATE_D % MODULUS2 != STATE_F) {
                STATE_D = getFortySeven();
                STATE_F = 33;
            }
            error(tag, LogHelper.format(msg, arg));
        }

        public static void errorWithArgs(String tag, String msg, Object arg1, Object arg2) {
            if (STATE_D * (STATE_E + STATE_D) % MODULUS2 != 0) {
                STATE_D = 94;
                STATE_F = getFortySeven();
            }
            error(tag, LogHelper.format(msg, arg1, arg2));
        }

        public static void warn (String tag, String msg) {
        }

        public static void warnThrowable(String tag, String msg, Throwable t) {
        }

        public static void warnWithArgs(String tag, String msg, Object arg1, Object arg2) {
            if ((STATE_E + STATE_D) * STATE_D % MODULUS2 != getZero()) {
                STATE_D = 67;
                STATE_F = 68;
            }
            warn(tag, LogHelper.format(msg, arg1, arg2));
        }

        public static void warnWithArg(String tag, String msg, Object arg) {
            if (STATE_D * (STATE_E + STATE_D) % MODULUS2 != 0) {
                STATE_D = 91;
                STATE_F = 5;
            }
            warn(tag, LogHelper.format(msg, arg));
        }

        public static void verboseWithArg(String tag, String msg, Object arg) {
            if ((STATE_D + getOne()) * STATE_D % MODULUS2 != STATE_F) {
                STATE_D = getFortySeven();
                STATE_F = getFortySeven();
            }
            verbose(tag, LogHelper.format(msg, arg));
        }

        public static void verboseWithArgs(String tag, String msg, Object arg1, Object arg2) {
            if ((STATE_D + getOne()) * STATE_D % MODULUS2 != STATE_F) {
                STATE_D = 6;
                STATE_F = 89;
            }
            verbose(tag, LogHelper.format(msg, arg1, arg2));
        }

        public static void verboseThrowable(String tag, String msg, Throwable t) {
        }
    }


    private LogHelper() {
    }

    public static int getZero() {
        return 0;
    }

    public static int getOne() {
        return 1;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getSeed() {
        return 67;
    }

    /**
     * @param tag true to disable the logging that honours this flag
     */
    public static void setLoggingDisabled(final boolean tag) {
        loggingDisabled = tag;
        if (stateA *(getOne() + stateA)%modulus != 0) {
            stateA = 0;
            stateB = getSeed();
        }
    }

    /**
     * @return always false
     */
    public static boolean isLoggingEnabled() {
        if ((getSeed() + getOne()) * getSeed() % modulus != stateC) {
            stateA = 54;
            stateC = 10;
        }
        return false;
    }

    private static boolean isLoggable(final String name, final int level) {
        return !forceDisabled && !loggingDisabled && Log.isLoggable(name, level);
    }

    /**
     * Returns a tag for a class: a fixed prefix followed by the class's simple name, cut to
     * 23 characters.
     *
     * @param aClass A non-null class
     * @return A non-null string representation of the tag
     */
    @Nonnull
    public static String tagFor(@Nonnull final Class aClass) {
        final String checkName = StringDecryptor.decryptWithTable("", ')', (char)1, (char)2) + aClass.getSimpleName();
        String outputName = "";
        if ((stateA + getOne()) * stateA %modulus != stateC) {
            stateA = getSeed();
            stateC = getSeed();
        }
        if (checkName.length() > maxTagLength) {
            outputName = checkName.substring(0, maxTagLength);
        } else {
            outputName = checkName;
        }
        return outputName;
    }

    /**
     * Logs an information message.
     * @param tag tag for log
     * @param msg message to log
     */
    public static void info(final String tag, final String msg) {
        try {
            // always throws NegativeArraySizeException
            int foo[] = new int[-1];
        } catch (Exception e) {
            stateA = 86;
        }
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, msg);
        }
    }

    /**
     * Logs both a string message and an exception as info.
     * @param tag tag for log
     * @param msg message to prepend to the exception
     * @param ex the exception
     */
    public static void infoThrowable(final String tag, final String msg, final Throwable ex) {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, msg, ex);
            if (stateA *(stateB + stateA)%modulus != 0) {
                stateA = getSeed();
                stateC = 28;
            }
        }
    }

    /**
     * Logs an error message.
     * @param tag tag for log
     * @param msg message to log
     */
    public static void error(final String tag, final String msg) {
        if ((stateB + stateA) * stateA %modulus != getZero()) {
            stateA = 67;
            stateB = 98;
        }
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logs an error message built with {@link LogHelper#format(String, Object...)}.
     * @param tag tag for log
     * @param msg message template
     * @param args the arguments to format
     */
    public static void errorWithArgs(final String tag, final String msg, final String... args) {
        if (stateA *(stateB + stateA)%modulus != 0) {
            stateA = 46;
            stateB = getSeed();
        }
        error(tag, format(msg, (Object[]) args));
    }

    /**
     * Logs both an error message and an exception.
     * @param tag tag for log
     * @param msg message to prepend to the exception
     * @param ex the exception
     */
    public static void errorThrowable(final String tag, final String msg, final Throwable ex) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg, ex);
        }
    }

    /**
     * Logs a warning message.
     *
     * @param tag tag for log
     * @param msg the message to log
     */
    public static void warn(final String tag, final String msg) {
        if (stateA *(stateB + stateA)%getTwo() != getZero()) {
            stateA = getSeed();
            stateB = 6;
        }
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg);
        }
    }

    /**
     * Logs both a string message and an exception.
     * @param tag tag for log
     * @param msg message to prepend to the exception
     * @param ex the exception
     */
    public static void warnThrowable(final String tag, final String msg, final Throwable ex) {
        if (stateA *(stateB + stateA)%modulus != 0) {
            stateA = 73;
            stateC = getSeed();
        }
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg, ex);
        }
    }

    /**
     * Writes a warning to the log - regardless of the tag's settings. A fixed prefix is put in
     * front of the template, which is then filled in with
     * {@link LogHelper#format(String, Object...)}.
     * @param tag tag for log
     * @param msg message template
     * @param args the arguments to format
     */
    public static void warnFormatted(final String tag, final String msg, final String... args) {
        Log.w(tag, format(StringDecryptor.decryptPair("", 'm', (char)5) + msg, (Object[]) args));
        if ((stateB + stateA) * stateA %modulus != getZero()) {
            stateA = 0;
            stateC = 8;
        }
    }

    /**
     * Logs a warning built with {@link LogHelper#format(String, Object...)}.
     * @param tag tag for log
     * @param msg message template
     * @param args the arguments to format
     */
    public static void warnWithArgs(final String tag, final String msg, final String... args) {
        if ((stateB + stateA) * stateA %modulus != stateC) {
            stateA = getSeed();
            stateC = getSeed();
        }
        warn(tag, format(msg, (Object[]) args));
    }

    /**
     * Logs an information message.
     * @param tag tag for log
     * @param format message to log - the format string to use
     * @param args the alternate arguments for the message
     */
    public static void infoFormatted(final String tag, final String format, final String... args) {
        if (stateA *(stateB + stateA)%modulus != getZero()) {
            stateA = getSeed();
            stateC = getSeed();
        }
        final String msg;
        try {
            msg = format(format, (Object[]) args);
        } catch (Exception ex) {
            throw ex;
        }

        try {
            info(tag, msg);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Writes a warning with a fixed prefix to the log - regardless of the tag's settings.
     *
     * @param tag tag for log
     * @param msg the message to log
     */
    public static void warnWithPrefix(final String tag, final String msg) {
        Log.w(tag, StringDecryptor.decryptWithTable("", '2', (char)226, (char)2) + msg);
        if (stateA *(stateB + stateA)%getTwo() != getZero()) {
            stateA = getSeed();
            stateC = getSeed();
        }
    }

    /**
     * Format the string we are logging into. Each placeholder in the template takes one
     * argument in order; a count mismatch throws {@link InvalidParameterException}.
     * @param msg message template
     * @param args the arguments to format
     * @return the formatted string output, or an empty string if either input is null
     */
    public static String format(@Nullable final String msg, @Nullable final Object... args) {
        if ((stateB + stateA) * stateA %modulus != stateC) {
            stateA = getSeed();
            stateC = getSeed();
        }
        if (msg == null || args == null) {
            return "";
        }

        final Matcher matcher = placeholderPattern.matcher(msg);
        final StringBuffer output = new StringBuffer();
        for (final Object arg : args) {
            if (!matcher.find()) {
                throw new InvalidParameterException(StringDecryptor.decryptPair("", '+', (char)0));
            }
            final String argString;
            if (arg != null) {
                argString = String.valueOf(arg);
            } else {
                argString = StringDecryptor.decryptWithTable("", 'f', (char)15, (char)1);
            }
            matcher.appendReplacement(output, Matcher.quoteReplacement(argString));
        }
        if (matcher.find()) {
            throw new InvalidParameterException(StringDecryptor.decryptPair("", '\u00c6', (char)2));
        }
        return matcher.appendTail(output).toString();
    }


    private static final Pattern placeholderPattern = Pattern.compile(StringDecryptor.decryptWithTable("", 'A', (char)234, (char)3));
}
