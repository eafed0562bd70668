/*
 * Launches the app the way the launcher would and reports what appears on screen. It resolves the
 * launcher activity from the manifest, starts it with the same intent, and lets background image
 * loads deliver their results. It then prints every visible non-empty text and saves a PNG of the
 * window.
 */
package com.mivorio.dev888570.app1052638;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as Android does, from the manifest's launcher entry, prints the
 * texts on the screen and saves the window as target/start.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
  @Test
  public void start() throws Exception
  {
    // The launcher intent is limited to this app's package, so only its own entry matches.
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // The first match is used. get(0) throws if the manifest declares no launcher activity.
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(launch, 0).get(0);
    Class<? extends Activity> launcherClass =
        Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
    // The activity receives the same intent, now naming its class, as the system would deliver.
    Activity activity = Robolectric.buildActivity(launcherClass,
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name))
        .setup().get();
    // Real sleeps let background threads finish. Idling 50 ms of the main looper runs the
    // callbacks they posted. Forty rounds allow about two seconds in all.
    for (int i = 0; i < 40; i++) // lets Glide's background loads reach the screen
    {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    View window = activity.getWindow().getDecorView();
    System.out.println("Started " + launcherClass.getSimpleName() + ", title: " + activity.getTitle());
    printTexts(window);
    // The bitmap takes the size of the laid-out decor view.
    Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(picture));
    // The relative path resolves against the working directory. FileOutputStream throws if the
    // target directory does not exist.
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png))
    {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen saved to " + png.getAbsolutePath());
  }

  /**
   * Walks the view tree depth first. A view that is not visible is skipped along with all its
   * children. Non-empty texts are printed indented, in tree order.
   */
  private static void printTexts(View view)
  {
    if (view.getVisibility() != View.VISIBLE)
    {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0)
    {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup)
    {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
      {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
