/*
 * Shows the launcher's card list and routes a tap at a position to the class that the string array
 * activity_000_classes names there. An activity class is started with a plain Intent. Any other
 * class is created through its no-argument constructor, and its runIntent(Context) is called with
 * this screen. The banner is not loaded in onCreate but waits for onDelayedAdLoad.
 */
package com.mivorio.dev888570.app1052638;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The launcher screen: the activity_000 cards. A card opens the activity that activity_000_classes
 * names at its position, or runs the runIntent(Context) of a class that is no activity.
 */
public class Activity000_Content extends MivorioActivity implements CardClickListener
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The base onCreate calls setContentView() before returning, so R.id.cards exists for the
    // lookup below.
    super.onCreate(savedInstanceState);
    RecyclerView cards = findViewById(R.id.cards);
    cards.setLayoutManager(new LinearLayoutManager(this));
    // This activity is passed both as the context and as the CardClickListener, so taps on cards
    // come back to onCardClick.
    cards.setAdapter(new ActivityItemsAdapter(this, this, "activity_000"));
  }

  @Override
  protected void setContentView()
  {
    setContentView(R.layout.activity_000_main);
  }

  @Override
  public void onCardClick(int position)
  {
    // The position indexes the array directly. A position outside it throws
    // ArrayIndexOutOfBoundsException, which the catch below does not take.
    String className = getResources().getStringArray(R.array.activity_000_classes)[position];
    try
    {
      Class<?> target = Class.forName(className);
      if (Activity.class.isAssignableFrom(target))
      {
        startActivity(new Intent(this, target));
      } else
      {
        // A class that is not an activity needs a public no-argument constructor and a public
        // runIntent(Context). A failure of either ends in the catch.
        target.getMethod("runIntent", Context.class).invoke(target.newInstance(), this);
      }
    } catch (ReflectiveOperationException e)
    {
      // A misnamed class crashes the tap with the reflective cause kept, instead of doing nothing.
      throw new IllegalStateException("activity_000_classes names no usable class: " + className, e);
    }
  }

  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    BannerAds.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
  }
}
