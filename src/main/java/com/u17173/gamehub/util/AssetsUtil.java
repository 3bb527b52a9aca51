/*
 * Reads a file from the app's assets fully into memory and converts its text to an instance of the
 * given class through EasyJson. Read and conversion failures are both logged and rethrown to the
 * caller.
 */
package com.u17173.gamehub.util;

import android.content.Context;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

  public static <T> T fileToModel(Context context, String file, Class<T> clazz)
      throws ModelConvertException, IOException {
    InputStream is = null;
    ByteArrayOutputStream bos = null;
    try {
      is = context.getAssets().open(file);

      bos = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int len = -1;
      // Copies in 4096-byte chunks until read returns -1, so the whole file is read whatever its
      // size.
      while ((len = is.read(buf)) != -1) {
        bos.write(buf, 0, len);
      }

      // The bytes are decoded with the platform default charset.
      T t = EasyJson.toModel(new String(bos.toByteArray()), clazz);
      return t;
    } catch (IOException | ModelConvertException e) {
      e.printStackTrace();
      throw e;
    } finally {
      // Close failures are only logged, so they never replace the result or an exception that is
      // already being thrown.
      if (bos != null) {
        try {
          bos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
