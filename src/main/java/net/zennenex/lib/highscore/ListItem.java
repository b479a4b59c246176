/*
 * A row model for the high score list: each constructor sets one payload (global Score,
 * LocalScore, User, Game, or a text label with an optional int tag) and leaves the others null.
 * ListItemAdapter chooses how to draw a row from isSpecialItem and the is_ tests, and
 * HighScoreDisplay uses a label row's tag to choose the action when it is clicked.
 */
package net.zennenex.lib.highscore;

import com.scoreloop.client.android.core.model.Game;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;

public class ListItem {
	private String label;
	private Score score;
	private LocalScore local_score;
	private User user;
	private Game game;
	/**
	 * Stays 0 unless the (String, int) constructor is used.
	 */
	private int tag;

	public ListItem(Game game) {
		this.game = game;
	}

	public ListItem(Score score) {
		this.score = score;
	}
	
	public ListItem(LocalScore local_score) {
		this.local_score = local_score;
	}

	public ListItem(String label) {
		this.label = label;
	}

	public ListItem(String label, int tag) {
		this.label = label;
		this.tag = tag;
	}

	public ListItem(User user) {
		this.user = user;
	}

	public Game getGame() {
		return game;
	}

	public String getLabel() {
		return label;
	}
	
	public Score getScore() {
		return score;
	}
	
	public LocalScore getLocalScore() {
		return local_score;
	}

	public int getTag() {
		return tag;
	}

	public User getUser() {
		return user;
	}
	
	/**
	 * True for any row built from a label, including a null label.
	 */
	public boolean isSpecialItem() {
		if (user != null || score != null || local_score != null || game != null) 
			return false;
	  else
	  	return true;
	}

  public boolean is_local_score() {
    if (local_score != null)
    	return true;
    else
    	return false;
  }

  public boolean is_global_score() {
    if (score != null)
    	return true;
    else
    	return false;
  }
}
