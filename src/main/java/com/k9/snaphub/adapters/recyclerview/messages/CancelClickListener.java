/*
 * Click listener that hands its stored view holder and Retrofit call to the static
 * MessagesAdapter$MessagesViewHolder.cancelRequest on every tap; the private constructor leaves
 * create as the only way to build one.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import android.view.View;

import retrofit2.Call;

final class CancelClickListener implements View.OnClickListener {

  private final MessagesAdapter$MessagesViewHolder holder;
  private final Call call;

  private CancelClickListener(MessagesAdapter$MessagesViewHolder holder, Call call) {
    this.holder = holder;
    this.call = call;
  }

  public static View.OnClickListener create(MessagesAdapter$MessagesViewHolder holder, Call call) {
    return new CancelClickListener(holder, call);
  }

  @Override public final void onClick(View v) {
    MessagesAdapter$MessagesViewHolder.cancelRequest(holder, call);
  }
}
