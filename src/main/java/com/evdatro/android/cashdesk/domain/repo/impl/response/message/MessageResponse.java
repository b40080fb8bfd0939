package com.evdatro.android.cashdesk.domain.repo.impl.response.message;

/**
 * Answer of personal/notice/pull for the bind-card screen. The presenter only hands it to its
 * view as a whole.
 */
public class MessageResponse {
}
