/*
 * A serializable record of one local score: mode, level, value, player name and an extra string.
 * An empty name is stored as anon_name. Entries are compared by value alone through higher_than,
 * which LocalScoreList uses for ordering.
 */
package net.zennenex.lib.highscore;

import java.io.Serializable;

public class LocalScore
  implements Serializable
{
	public static final String anon_name = "Anon";
	private String extra;
	private String name;
	private int level;
	private int mode;
	private int value;

  public LocalScore(int mode, int level, int value, String name, String extra)
	{
		if (name.equals(""))
			name = anon_name;
  	this.mode = mode;
  	this.level = level;
		this.value = value;
  	this.name = name;
  	this.extra = extra;
  }

  /**
   * Strictly greater, so equal values return false and a tied new score ranks after the existing
   * one.
   */
  public boolean higher_than(LocalScore score)
  {
  	if (value > score.value)
  		return true;
  	else
  		return false;
  }
  
  public int get_value()
  {
  	return value;
  }
  
  public String get_name()
  {
  	return name;
  }
  
  public String get_extra()
  {
  	return extra;
  }

  public int get_mode()
  {
  	return mode;
  }
  
  public int get_level()
  {
  	return level;
  }

}
