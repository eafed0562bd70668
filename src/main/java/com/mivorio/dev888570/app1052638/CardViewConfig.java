package com.mivorio.dev888570.app1052638;

/** How the cards of a list look. */
public final class CardViewConfig
{
  /** Corner radius of every card, in dp. */
  float cornerRadiusDp = 4;
}
