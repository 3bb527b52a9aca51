package com.zenlanor.takephoto;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int app_name = 2131624028;
  }

  public static final class xml {
    private xml() {}

    public static final int provider_paths = 2131820546;
  }
}
