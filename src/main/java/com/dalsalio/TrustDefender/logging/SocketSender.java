package com.dalsalio.TrustDefender.logging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.annotation.Nonnull;

public class SocketSender implements Runnable {
    public static int guardA = 33;
    public static int guardModulus = 2;
    public static int guardValue = 1;
    private static final String TAG = LogHelper.tagFor(SocketSender.class);
    @Nonnull
    private final String host;
    private final int port;
    private final int timeout;
    @Nonnull
    private final String message;

    public SocketSender(@Nonnull String host, int port, @Nonnull String message, int timeout) {
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        this.message = message;
    }

    public static int zeroValue() {
        return 0;
    }

    public static int getModulusSeed() {
        return 86;
    }

    @Override
    public void run() {
        try {
            Socket socket = null;
            BufferedWriter output = null;
            BufferedReader input = null;
            Throwable failure;
            sending: {
                try {
                    socket = new Socket(this.host, this.port);
                    socket.setSoTimeout(this.timeout);
                } catch (Throwable e) {
                    failure = e;
                    break sending;
                }
                // The socket's streams are obtained through reflective calls
                Method outputGetter = Class.forName(NameDecryptor.decrypt("", 's', '4', '\u0001'))
                        .getMethod(NameDecryptor.decrypt("", '\u00e7', '`', '\0'));
                Object outputResult;
                try {
                    try {
                        outputResult = outputGetter.invoke(socket, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                } catch (Throwable e) {
                    failure = e;
                    break sending;
                }
                OutputStream outputStream = (OutputStream) outputResult;
                try {
                    output = new BufferedWriter(new PrintWriter(outputStream));
                } catch (Throwable e) {
                    failure = e;
                    break sending;
                }
                Method inputGetter = Class.forName(NameDecryptor.decryptPair("", '$', '\0'))
                        .getMethod(NameDecryptor.decrypt("", 'Q', '\u0099', '\u0001'));
                Object inputResult;
                try {
                    try {
                        inputResult = inputGetter.invoke(socket, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                } catch (Throwable e) {
                    failure = e;
                    break sending;
                }
                InputStream inputStream = (InputStream) inputResult;
                try {
                    input = new BufferedReader(new InputStreamReader(inputStream));
                } catch (Throwable e) {
                    failure = e;
                    break sending;
                }
                try {
                    output.write(this.message);
                    output.flush();
                    if (input.read() != -1) {
                        char[] padding = {'\0'};
                        for (int i = 0; i < 15; i++) {
                            output.write(padding);
                        }
                        input.read();
                    }
                } catch (Throwable e) {
                    failure = e;
                    break sending;
                }
                Method socketMethod = Class.forName(NameDecryptor.decrypt("", 'Y', '\n', '\u0003'))
                        .getMethod(NameDecryptor.decrypt("", '\u00ab', '\n', '\0'));
                try {
                    try {
                        socketMethod.invoke(socket, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                } catch (IOException e) {
                    LogHelper.Sink.log(TAG, StringDecryptor.decryptPair("", '\u0007', '\u0005'));
                }
                try {
                    output.close();
                } catch (IOException e) {
                    LogHelper.Sink.log(TAG, StringDecryptor.decryptPair("", '\u009d', '\u0001'));
                }
                try {
                    input.close();
                } catch (IOException e) {
                    LogHelper.Sink.log(TAG, StringDecryptor.decryptWithTable("", '\u00dc', 'L', '\u0001'));
                }
                return;
            }
            // A failure while logging in the handlers below falls through to the generic cleanup
            rethrowing: {
                if (failure instanceof UnknownHostException) {
                    switch (guardA * (guardValue + guardA) % guardModulus) {
                        case 0:
                            break;
                        default:
                            guardA = 83;
                            guardValue = getModulusSeed();
                            break;
                    }
                    try {
                        LogHelper.Sink.logWithThrowable(TAG, StringDecryptor.decryptPair("", 'D', '\u0001'),
                                (UnknownHostException) failure);
                    } catch (Throwable e) {
                        failure = e;
                        break rethrowing;
                    }
                    if (socket != null) {
                        Method socketMethod = Class.forName(NameDecryptor.decryptPair("", '-', '\u0003'))
                                .getMethod(NameDecryptor.decrypt("", '\u0088', '\u00a2', '\u0003'));
                        try {
                            try {
                                socketMethod.invoke(socket, new Object[0]);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        } catch (IOException e) {
                            LogHelper.Sink.log(TAG, StringDecryptor.decryptPair("", '\u00f5', '\u0003'));
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            LogHelper.Sink.log(TAG, StringDecryptor.decryptPair("", '0', '\0'));
                        }
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            LogHelper.Sink.log(TAG, StringDecryptor.decryptWithTable("", '\u00e6', 'I', '\u0001'));
                        }
                    }
                    return;
                }
                if (failure instanceof IOException) {
                    try {
                        LogHelper.Sink.logWithThrowable(TAG, StringDecryptor.decryptPair("", 'D', '\0'),
                                (IOException) failure);
                    } catch (Throwable e) {
                        failure = e;
                        break rethrowing;
                    }
                    if (socket != null) {
                        Method socketMethod = Class.forName(NameDecryptor.decrypt("", '+', 'm', '\u0001'))
                                .getMethod(NameDecryptor.decryptPair("", '\u00e5', '\u0002'));
                        try {
                            try {
                                socketMethod.invoke(socket, new Object[0]);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        } catch (IOException e) {
                            LogHelper.Sink.log(TAG, StringDecryptor.decryptPair("", '/', '\u0002'));
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            LogHelper.Sink.log(TAG, StringDecryptor.decryptWithTable("", '2', '\u00bc', '\u0003'));
                        }
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            LogHelper.Sink.log(TAG, StringDecryptor.decryptPair("", '\u0096', '\u0004'));
                        }
                    }
                    return;
                }
            }
            if (socket != null) {
                Method socketMethod = Class.forName(NameDecryptor.decrypt("", '\u00d2', '\u00c3', '\u0002'))
                        .getMethod(NameDecryptor.decrypt("", 'k', '\u00da', '\u0001'));
                try {
                    try {
                        socketMethod.invoke(socket, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                } catch (IOException e) {
                    LogHelper.Sink.log(TAG, StringDecryptor.decryptWithTable("", '\u00bc', 'q', '\u0001'));
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    LogHelper.Sink.log(TAG, StringDecryptor.decryptPair("", '\u00a7', '\u0002'));
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogHelper.Sink.log(TAG, StringDecryptor.decryptPair("", '\u001b', '\u0001'));
                }
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
