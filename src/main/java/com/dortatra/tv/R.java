package com.dortatra.tv;

/**
 * R — resource IDs.
 */
public final class R {
  private R() {}

  public static final class font {
    private font() {}
    public static int inter = 0x7f060000;
  }

  public static final class string {
    private string() {}
    public static int app_name = 0x7f0c0001;
  }

  public static final class drawable {
    private drawable() {}
    public static int ic_launcher_foreground = 0x7f05005c;
    public static int tv_banner = 0x7f0500b8;
    public static int ic_gcore = 0x7f05005a;
    public static int ic_dortatra_logo = 0x7f05005b;
    public static int splash_empty = 0x7f0500b7;
  }

  public static final class color {
    private color() {}
    public static int ic_launcher_background = 0x7f03000d;
    public static int white = 0x7f030018;
    public static int bg_black = 0x7f030002;
    public static int cyan_400 = 0x7f030005;
    public static int surface_navy = 0x7f030015;
    public static int slate_600 = 0x7f030013;
    public static int surface_elev = 0x7f030014;
  }

  public static final class layout {
    private layout() {}
    public static int player_view_texture = 0x7f090025;
  }

  public static final class mipmap {
    private mipmap() {}
    public static int ic_launcher = 0x7f0a0000;
    public static int ic_launcher_round = 0x7f0a0001;
  }

  public static final class style {
    private style() {}
    public static int Theme_DortaTra_Splash = 0x7f0d0037;
    public static int Theme_DortaTra = 0x7f0d0036;
  }

  public static final class xml {
    private xml() {}
    public static int network_security_config = 0x7f0f0001;
    public static int file_paths = 0x7f0f0000;
  }
}
