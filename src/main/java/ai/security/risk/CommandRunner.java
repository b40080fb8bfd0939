/*
 * Runs external commands through Runtime.exec and returns the first line, a filtered part or all
 * of their standard output as a string, swallowing exceptions raised while the command runs. Each
 * exec method follows the same path: start the process, read stdout through a BufferedReader,
 * close the reader, then hand the process to closeProcess. closeProcess drains stderr and then
 * either reads the exit value or destroys the process. The single-string form splits the command
 * on whitespace, while the array forms pass each argument as given.
 */
package ai.security.risk;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import ai.security.codec.StringDecoder;

public class CommandRunner {

    /**
     * Source for the initial and fallback strings below; every use decodes it through
     * StringDecoder with a selector computed from a fixed path string.
     */
    private static final String encodedValue = "~Cg==~"; 

    /**
     * 执行命令，返回输出的第一行
     */
    public static String execFirstLine(String command) {
        String firstLine = "";
        Process process = null;
        BufferedReader reader = null;
        try {
            // The single-string form is tokenized on whitespace, so an argument containing spaces
            // cannot be passed this way; execArrayFirstLine takes an array for that case.
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only one line is read, and readLine returns null when the command prints nothing, so
            // the result can be null even when the command ran.
            firstLine = reader.readLine();
        } catch (Throwable th1) {
            // On any failure the result is replaced by the decoded value; the selector is 0
            // because the path string has 18 characters and 18 XOR 0x12 is 0.
            firstLine = StringDecoder.decode(encodedValue, "ai/security/risk/E".length() ^ 0x12).toString();
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                }
            }
            // Cleanup runs on the failure path as well, so the process is reaped or destroyed
            // before the early return.
            closeProcess(process);
            return firstLine;
        }

        if (reader != null) {
            try {
                reader.close();
            } catch (Throwable e) {
            }
        }
        closeProcess(process);
        return firstLine;
    }

    /**
     * 执行命令，逐行读取输出，直到某行包含指定字符串（该行不计入结果）
     */
    public static String execUntilLine(String command, String mustContain) {
        // Output is appended to this decoded prefix, so the result starts with it even when the
        // command fails or prints nothing.
        String cmdOut = StringDecoder.decode(encodedValue, "ai/security/risk/E".length() ^ 0x12).toString();
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(reader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // The matching line is dropped and nothing after it is read, and lines are joined
                // without separators: output a, b, END x with mustContain END gives the prefix
                // followed by ab. A null mustContain makes contains throw, which ends the loop
                // through the catch with whatever was gathered.
                if (line.contains(mustContain)) {
                    break;
                }
                cmdOut = cmdOut + line;
            }
        } catch (Exception e) {
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (Throwable e) {
            }
        }
        closeProcess(process);
        return cmdOut;
    }

    /**
     * 执行数组形式的命令，返回输出的第一行
     */
    public static String execArrayFirstLine(String[] commandArray) {
        // Unlike execFirstLine, a failure here yields null rather than a decoded fallback.
        String firstLine = null;
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(commandArray);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            firstLine = reader.readLine();
        } catch (Throwable th) {
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (Throwable th2) {
            }
        }
        closeProcess(process);
        return firstLine;
    }

    /**
     * 读尽进程的错误输出并回收进程，进程未结束时将其销毁
     */
    public static void closeProcess(Process process) {
        if (process != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                // Reads stderr to end of stream and discards it before asking for the exit code.
                while (reader.readLine() != null) {
                }
                // exitValue throws IllegalThreadStateException while the process is still running;
                // that lands in the Exception branch below, which destroys the process.
                process.exitValue();
                if (reader != null) {
                    try {
                        reader.close();
                        return;
                    } catch (Throwable e) {
                        return;
                    }
                }
                return;

            } catch (Exception e) {
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (Throwable e2) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable e3) {
                    }
                }
            } catch (Throwable th) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable e4) {
                    }
                }
                // Only throwables that are not Exceptions, such as Errors, reach this branch, and
                // they are rethrown after the reader is closed.
                throw th;
            }
        }
    }

    /**
     * 执行数组形式的命令，返回全部输出
     */
    public static String execAllLines(String[] commandArray) {
        String cmdOut = StringDecoder.decode(encodedValue, "ai/security/risk/E".length() ^ 0x12).toString();
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(commandArray);
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(reader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // Each line is followed by a separator decoded with selector 1 (18 XOR 0x13), so
                // one also follows the last line.
                cmdOut = cmdOut + line + StringDecoder.decode(encodedValue, "ai/security/risk/E".length() ^ 0x13).toString();
            }
        } catch (Exception e) {
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (Throwable e) {
            }
        }
        closeProcess(process);
        return cmdOut;
    }
}
