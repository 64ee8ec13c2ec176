/*
 * Replays a recorded path for a Ghost, one stored sample per update call. The counter compteur
 * indexes the parallel lists arrayX, arrayY, arrayVeloY and arrayState; each step sets position,
 * vertical velocity, facing and state from them and then advances. restartLevel rewinds to sample
 * 0 and can swap in a new ghost.
 */
package com.torvitia.trex2.controller;

import com.badlogic.gdx.math.Vector2;
import com.torvitia.trex2.model.Bob;
import com.torvitia.trex2.model.Ghost;

public class GhostController {

	Ghost ghost;
	int compteur;
	/**
	 * Sum of the deltas since construction or the last restart.
	 */
	float timeTotal;
	
	public GhostController(Ghost ghost){
		this.ghost = ghost;
		compteur = 0;
		timeTotal = 0;
	}
	  

	/**
	 * Advances exactly one sample per call, whatever the delta. Past the last sample the position
	 * is no longer overwritten, but ghost.update still runs and compteur keeps growing.
	 */
	public void update(float delta){
				
		timeTotal += delta;
		
		determinateState();
		
		if(compteur<ghost.arrayX.size())
		{
			ghost.setPosition(new Vector2(ghost.arrayX.get(compteur),ghost.arrayY.get(compteur)));
			ghost.setVelocity(new Vector2(0,ghost.arrayVeloY.get(compteur)));
		}
		
		ghost.update(delta);
		
		compteur++;
	}
	public void determinateState(){
		
		// Idle on the first sample and the last two. For a size of 10, samples 0, 8 and 9 are
		// idle, which keeps the read of compteur+1 in range. An empty list gives size-2 = -2, so
		// every sample is idle.
		if(compteur == 0 || compteur >= ghost.arrayX.size()-2){
			ghost.setState(Bob.State.IDLE);
		}
		
		else{
			if(ghost.arrayX.get(compteur+1)-ghost.arrayX.get(compteur) >= 0){
				ghost.setFacingLeft(false);
			}
			else{
				ghost.setFacingLeft(true);
			}
			
			// When arrayState has no entry for this index, or the lookup throws for any other
			// reason, the ghost falls back to IDLE.
			try{
				ghost.setState(ghost.arrayState.get(compteur));
			}
			catch(Exception e){
				ghost.setState(Bob.State.IDLE);
			}
		}	
	}

	
	public void restartLevel(Ghost ghost){
		compteur = 0;
		timeTotal = 0;
		this.ghost = ghost;
		// With an empty recording, the ghost's position, velocity and state are left untouched.
		if(ghost.arrayX.size() != 0){
			this.ghost.setPosition(new Vector2(ghost.arrayX.get(compteur),ghost.arrayY.get(compteur)));
			this.ghost.setVelocity(new Vector2(0,ghost.arrayVeloY.get(compteur)));
			determinateState();
		}
	}
}
