package com.evdatro.android.cashdesk.domain.repo.impl.response;

/**
 * Response fields of the bind-card status query.
 */
public class BindCardStatus   {
   public String cardId ;
   public String status ;
   public String unityResultMsg ;
}
