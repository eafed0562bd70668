package com.mivorio.dev888570.app1052638;

final class AdSettings
{
  /** Where on a screen an ad goes. */
  enum Placement
  {
    CONTENT
  }
}
