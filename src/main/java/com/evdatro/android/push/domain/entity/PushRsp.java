/*
 * Empty response type, used only to type a successful upload call.
 */
package com.evdatro.android.push.domain.entity;

import java.io.Serializable;

public class PushRsp implements Serializable {
}
