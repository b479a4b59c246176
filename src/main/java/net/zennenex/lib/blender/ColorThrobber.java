package net.zennenex.lib.blender;

/**
 * Class that composites three standard Throbber objects for color throbbing.
 * Basically it fades from a start RGB color to a middle one and on to an end one
 * 
 * 
 */
public class ColorThrobber
{
  private Throbber[] throbbers;

  /**
   * Create the color throbber
   * 
   * @param from_color
   *          starting color
   * @param mid_color
   *          middle color
   * @param to_color
   *          ending color
   * @param fade_time
   *          time it takes to fade in and fade out
   * @param hold_time
   *          time it holds at end of fade in
   */
  public ColorThrobber(int[] from_color, int[] mid_color, int[] to_color,    
                       long fade_time, long hold_time)
  {
    // Each colour array needs at least three entries, one Throbber per channel. All three share
    // the same timing.
    throbbers = new Throbber[3];
    for (int i = 0; i < throbbers.length; i++) {
      throbbers[i] = new Throbber(from_color[i], mid_color[i], to_color[i], fade_time, hold_time);
    }
  }

  /**
   * Update the sub-throbbers
   * 
   * @param frameTime
   *          an increment of time to add to the throbbers duration
   */
  public void update(long frameTime)
  {
    for (int i = 0; i < throbbers.length; i++) {
      throbbers[i].update(frameTime);
    }
  }

  /**
   * Get the current color value(s).
   * 
   * @return current RGB values for throb
   */
  public int[] get_color()
  {
    // Throbber.get_size() has already truncated each channel to an int.
    int[] faded = { throbbers[0].get_size(),
      throbbers[1].get_size(),
      throbbers[2].get_size() };
    return faded;
  }

  /**
   * Is the throb done?
   * 
   * @return true if throb is done.
   */
  public boolean done()
  {
    // All channels get the same frame times and durations, so they finish on the same update.
    return throbbers[0].done() && throbbers[1].done() && throbbers[2].done();
  }
}
