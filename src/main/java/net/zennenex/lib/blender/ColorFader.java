package net.zennenex.lib.blender;

/**
 * Class that composites three standard Blender objects for color fading.
 * Basically it fades from one RGB color to another
 * 
 * 
 */
public class ColorFader
{
  private Blender[] blenders;

  /**
   * Create the color fader
   * 
   * @param from_color
   *          starting color
   * @param to_color
   *          ending color
   * @param fade_time
   *          total fade time
   */
  public ColorFader(int[] from_color, int[] to_color, long fade_time)
  {
    // Each colour array needs at least three entries, read as channels 0 to 2. Further entries are
    // ignored.
    blenders = new Blender[3];
    for (int i = 0; i < blenders.length; i++) {
      blenders[i] = new Blender(from_color[i], to_color[i], fade_time);
    }
  }

  /**
   * Update the sub-blenders
   * 
   * @param frameTime
   *          an increment of time to add to the blenders duration
   */
  public void update(long frameTime)
  {
    for (int i = 0; i < blenders.length; i++) {
      blenders[i].update(frameTime);
    }
  }

  /**
   * Get the current color value(s).
   * 
   * @return current RGB values for fade
   */
  public int[] get_color()
  {
    // The casts truncate toward zero, so a blended 127.9 shows as 127. A channel reads exactly the
    // target only once its blend returns 'to'.
    int[] faded = { (int) blenders[0].get_blend(),
      (int) blenders[1].get_blend(),
      (int) blenders[2].get_blend() };
    return faded;
  }
}
