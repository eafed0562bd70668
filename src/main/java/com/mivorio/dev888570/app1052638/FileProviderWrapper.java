package com.mivorio.dev888570.app1052638;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

final class FileProviderWrapper
{
  /** The content:// URI under which the manifest's FileProvider serves the file. */
  static Uri getUriForFile(Context context, String authority, File file)
  {
    return FileProvider.getUriForFile(context, authority, file);
  }
}
