/*
 * Keeps local scores ordered by value, highest first, and caps the list at max_items. add_score
 * inserts a score before the first entry it beats. is_high and get_rank test a value with a
 * temporary LocalScore, reporting whether and where it would land without adding it.
 */
package net.zennenex.lib.highscore;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalScoreList
  implements Serializable 
{
	private ArrayList<LocalScore> scores;
	private int max_items;

  public LocalScoreList(int max_items)
  {
    this.max_items = max_items;
    scores = new ArrayList<LocalScore>();
  }
  
  public void add_score(LocalScore score)
  {
    // The default slot is the end; e.g. adding 300 to [500, 300] lands at index 2, after the equal
    // entry.
    int i,new_location = scores.size();
    for (i=0; i<scores.size(); i++) {
      if (score.higher_than(scores.get(i))) {
        new_location = i;
        break;
      }
    }

    scores.add(new_location, score);
    if (scores.size() > max_items)
    	for (i=max_items; i<scores.size(); i++)
        scores.remove(i);
  }
  
  /**
   * Returns the internal list itself, so changes made by callers alter this list.
   */
  public ArrayList<LocalScore> get_scores() {
  	return scores;
  }
  
  /**
   * A value of 0 or less never qualifies; otherwise it qualifies if it beats any entry or the list
   * still has room.
   */
  public boolean is_high(int value) {
  	if (value > 0) {
  		int i;
    	LocalScore score = new LocalScore(0,0,value,"","");
    	for (i=0; i<scores.size(); i++) {
      	if (score.higher_than(scores.get(i))) {
      		return true;
      	}
    	}
    	if (scores.size() < max_items)
    		return true;
    	else
    		return false;
    } else {
    	return false;
    }
  }
  
  /**
   * 1-based rank a value would get, e.g. 400 in [500, 300] gives 2; -1 for values of 0 or less, or
   * when the list is full and the value beats no entry.
   */
  public int get_rank(int value) {
  	if (value > 0) {
  		int i;
    	LocalScore score = new LocalScore(0,0,value,"","");
    	for (i=0; i<scores.size(); i++) {
      	if (score.higher_than(scores.get(i))) {
      		return i+1;
      	}
    	}
    	if (scores.size() < max_items)
    		return scores.size()+1;
    	else
    		return -1;
    } else {
    	return -1;
    }
  }
  
}
