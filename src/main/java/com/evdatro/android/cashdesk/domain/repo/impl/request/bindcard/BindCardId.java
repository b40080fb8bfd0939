package com.evdatro.android.cashdesk.domain.repo.impl.request.bindcard;

import java.io.Serializable;

/**
 * Request for the bind-card status query; screen size is sent along with the card id.
 */
public class BindCardId implements Serializable {
   public String cardId ;
   public int screenHeight ;
   public int screenWidth ;
}
