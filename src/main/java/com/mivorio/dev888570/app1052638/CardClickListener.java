package com.mivorio.dev888570.app1052638;

public interface CardClickListener
{
  /** The card at this adapter position was tapped. */
  void onCardClick(int position);
}
