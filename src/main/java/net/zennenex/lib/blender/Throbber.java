package net.zennenex.lib.blender;

import java.io.Serializable;

/**
 * Blends out from size_start to size_mid, holds at size_mid for hold_time, then blends from
 * size_mid to size_end. The whole throb lasts 2*throb_time + hold_time.
 */
public class Throbber
  implements Serializable
{
  private Blender blender_out;
  private Blender blender_in;
  private long hold_time;
  private long throb_time;
  private long duration;
  private boolean done;

  /**
   * Create the throbber.
   *
   * @param size_start starting value
   * @param size_mid middle value
   * @param size_end ending value
   * @param throb_time duration of each of the out and back blends
   * @param hold_time time throb holds at size size_mid
   */
  public Throbber(int size_start, int size_mid, int size_end,
                  long throb_time, long hold_time)
  {
    // Both blenders must exist before reset(), because reset() calls reset on them.
    blender_out = new Blender(size_start, size_mid, throb_time);
    blender_in = new Blender(size_mid, size_end, throb_time);
    reset(size_start, size_mid, size_end, throb_time, hold_time);
  }

  /**
   * Reset throbber with new values and durations
   *
   * @param size_start starting value
   * @param size_mid middle value
   * @param size_end ending value
   * @param throb_time duration of each of the out and back blends
   * @param hold_time time throb holds at size size_mid
   */
  public void reset(int size_start, int size_mid, int size_end,
                    long throb_time, long hold_time)
  {
    blender_out.reset(size_start, size_mid, throb_time);
    blender_in.reset(size_mid, size_end, throb_time);
    this.throb_time = throb_time;
    this.hold_time = hold_time;
    duration = 0;
    done = false;
  }

  /**
   * Update the throbber for a period of time
   *
   * @param frameTime an increment of time to add to the throbbers duration
   *
   */
  public void update(long frameTime)
  {
    duration += frameTime;
    // The whole frame goes to one blender. For example, with throb_time 100 and hold_time 50, a 20
    // step from duration 140 goes entirely to blender_in, although only 10 of it lies past the
    // hold.
    if (duration > throb_time+hold_time) {
      blender_in.update(frameTime);
    } else {
      blender_out.update(frameTime);
    }
  }

  /**
   * Get the current size of the throb
   *
   * @return current value of the throb
   */
  public int get_size()
  {
    int val;
    if (duration < throb_time) {
      val = (int)blender_out.get_blend();
    } else if (duration < (throb_time+hold_time)) {
      val = (int)blender_out.get_blend();
    } else {
      val = (int)blender_in.get_blend();
    }
    return val;
  }

  /**
   * Get the starting value for the throb
   *
   * @return start value.
   */
  public double get_start()
  {
    return blender_out.get_from();
  }

  /**
   * Get the ending value for the throb
   *
   * @return end value.
   */
  public double get_end()
  {
    return blender_in.get_to();
  }

  /**
   * Is throb done?
   * @return true if throb is done
   */
  public boolean done()
  {
    // Once set, done stays true until reset() clears it.
    if (!done) {
      if (duration >= (2*throb_time + hold_time)) {
        done = true;
      }
    }
    return done;
  }
}
