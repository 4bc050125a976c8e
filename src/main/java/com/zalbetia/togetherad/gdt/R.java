package com.zalbetia.togetherad.gdt;

public final class R {

  private R() {
  }

  public static final class attr {
    public static final int circleColor = 2130903172;

    public static final int radius = 2130903540;

    public static final int ringBgColor = 2130903549;

    public static final int ringColor = 2130903550;

    public static final int strokeWidth = 2130903593;

    private attr() {
    }
  }

  public static final class drawable {
    public static final int gdt_ic_back = 2131165302;

    public static final int gdt_ic_browse = 2131165303;

    public static final int gdt_ic_download = 2131165304;

    public static final int gdt_ic_enter_fullscreen = 2131165305;

    public static final int gdt_ic_exit_fullscreen = 2131165306;

    public static final int gdt_ic_express_back_to_port = 2131165307;

    public static final int gdt_ic_express_close = 2131165308;

    public static final int gdt_ic_express_enter_fullscreen = 2131165309;

    public static final int gdt_ic_express_pause = 2131165310;

    public static final int gdt_ic_express_play = 2131165311;

    public static final int gdt_ic_express_volume_off = 2131165312;

    public static final int gdt_ic_express_volume_on = 2131165313;

    public static final int gdt_ic_native_back = 2131165314;

    public static final int gdt_ic_native_download = 2131165315;

    public static final int gdt_ic_native_volume_off = 2131165316;

    public static final int gdt_ic_native_volume_on = 2131165317;

    public static final int gdt_ic_pause = 2131165318;

    public static final int gdt_ic_play = 2131165319;

    public static final int gdt_ic_progress_thumb_normal = 2131165320;

    public static final int gdt_ic_replay = 2131165321;

    public static final int gdt_ic_seekbar_background = 2131165322;

    public static final int gdt_ic_seekbar_progress = 2131165323;

    public static final int gdt_ic_volume_off = 2131165324;

    public static final int gdt_ic_volume_on = 2131165325;

    public static final int shape_pre_movie_time = 2131165352;

    public static final int shape_splash_skip_view_custom_bg = 2131165353;

    private drawable() {
    }
  }

  public static final class id {
    public static final int btn_download = 2131230821;

    public static final int btn_mute = 2131230822;

    public static final int btn_pause = 2131230823;

    public static final int btn_play = 2131230824;

    public static final int btn_stop = 2131230826;

    public static final int gdt_media_view = 2131230904;

    public static final int img_logo = 2131230924;

    public static final int img_poster = 2131230925;

    public static final int layout_info = 2131230946;

    public static final int media_container = 2131230956;

    public static final int native_ad_container = 2131230964;

    public static final int super_parent = 2131231059;

    public static final int text_count_down = 2131231077;

    public static final int text_desc = 2131231078;

    public static final int text_title = 2131231080;

    public static final int time = 2131231084;

    public static final int tv_desc = 2131231288;

    public static final int tv_title = 2131231290;

    private id() {
    }
  }

  public static final class layout {
    public static final int layout_native_view_gdt = 2131427381;

    public static final int layout_native_view_gdt_simple_1 = 2131427382;

    public static final int layout_native_view_gdt_simple_2 = 2131427383;

    public static final int layout_native_view_gdt_simple_3 = 2131427384;

    public static final int layout_native_view_gdt_simple_4 = 2131427385;

    public static final int layout_splash_skip_view_simple1 = 2131427386;

    public static final int layout_splash_skip_view_simple2 = 2131427387;

    public static final int layout_splash_skip_view_simple3 = 2131427388;

    private layout() {
    }
  }

  public static final class string {
    public static final int all_ad_error = 2131558427;

    public static final int app_name = 2131558428;

    public static final int clicked = 2131558475;

    public static final int dislike = 2131558476;

    public static final int dismiss = 2131558477;

    public static final int exposure = 2131558478;

    public static final int no_init = 2131558484;

    public static final int prepared = 2131558490;

    public static final int show = 2131558492;

    public static final int timeout = 2131558494;

    private string() {
    }
  }

  public static final class styleable {
    public static final int[] TasksCompletedView = { 2130903172, 2130903540,
      2130903549, 2130903550, 2130903593 };

    public static final int TasksCompletedView_circleColor = 0;

    public static final int TasksCompletedView_radius = 1;

    public static final int TasksCompletedView_ringBgColor = 2;

    public static final int TasksCompletedView_ringColor = 3;

    public static final int TasksCompletedView_strokeWidth = 4;

    private styleable() {
    }
  }

  public static final class xml {
    public static final int gdt_file_path = 2131755009;

    private xml() {
    }
  }
}
