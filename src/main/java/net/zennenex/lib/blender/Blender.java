package net.zennenex.lib.blender;

import java.io.Serializable;

/**
 * Class to generate linear blends between two values, with optional
 * delays before and after the blend.
 *
 */
public class Blender
  implements Serializable
{
  private double from;
  private double to;
  private long duration;
  private long blend_time;
  private long delay_start;
  private long delay_end;

  /**
   * Create the blender for no delay blends.
   *
   * @param from starting value
   * @param to ending value
   * @param blend_time total duration to get from 'from' to 'to'
   */
  public Blender(double from, double to, long blend_time)
  {
    reset(from, to, blend_time);
  }

  /**
   * Reset blender with new from and to and duration values
   *
   * @param from starting value
   * @param to ending value
   * @param blend_time total duration to get from 'from' to 'to'
   */
  public void reset(double from, double to, long blend_time)
  {
    reset(from, to, blend_time, 0, 0);
  }

  /**
   * Create the blender for blends with delays.
   *
   * @param from starting value
   * @param to ending value
   * @param blend_time total duration to get from 'from' to 'to'
   * @param delay_start delay time before blend starts
   * @param delay_end delay time after blend ends
   */
  public Blender(double from, double to, long blend_time, long delay_start, long delay_end)
  {
    reset(from, to, blend_time, delay_start, delay_end);
  }

  /**
   * Reset blender with new from and to and duration values
   *
   * @param from starting value
   * @param to ending value
   * @param blend_time total duration to get from 'from' to 'to'
   * @param delay_start delay time before blend starts
   * @param delay_end delay time after blend ends
   */
  public void reset(double from, double to, long blend_time, long delay_start, long delay_end)
  {
    this.from = from;
    this.to = to;
    this.blend_time = blend_time;
    this.delay_start = delay_start;
    this.delay_end = delay_end;
    duration = 0;
  }

  /**
   * Update the blender for a period of time
   *
   * @param frameTime an increment of time to add to the blenders duration
   *
   */
  public void update(long frameTime)
  {
    // The increment is added as given; nothing bounds duration in either direction.
    duration += frameTime;
  }

  /**
   * Get the current value.  This function does not update the
   * internal duration counter so calling it multiple times with
   * out an update() will return the same value.
   *
   * @return current value of the blend
   */
  public double get_blend()
  {
    double val;
    // The delay_start check comes first, and the next branch catches every duration past the
    // blend. So a blend_time of 0 jumps straight from 'from' to 'to' and never reaches the
    // division.
    if (duration <= delay_start)
      val = from;
    else if (duration >= (blend_time+delay_start))
      val = to;
    else {
      long blend_duration = duration - delay_start;
      // For example, with delay_start 20, blend_time 100 and duration 45, blend_duration is 25 and
      // fract is 0.25. A blend from 0 to 8 then gives 2.0.
      double fract = (double)blend_duration/blend_time;
      val = (to-from)*fract+from;
    }
    return val;
  }

  /**
   * Has this blend finished?
   * @return true if blend has finished
   */
  public boolean done()
  {
    // done() also waits out delay_end, so get_blend() keeps returning 'to' for that stretch before
    // this becomes true.
    return duration >= (blend_time + delay_start + delay_end);
  }

  /**
   * Get the ending value.
   *
   * @return ending value of the blend
   */
  public double get_to()
  {
    return to;
  }

  /**
   * Get the starting value.
   *
   * @return starting value of the blend
   */
  public double get_from()
  {
    return from;
  }
}
