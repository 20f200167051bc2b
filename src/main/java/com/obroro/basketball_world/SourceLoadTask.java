/*
 * Background job that loads the playable sources for the match at the chosen list position, using
 * its sourceKey.
 */
package com.obroro.basketball_world;

class SourceLoadTask implements Runnable
{

    final SourceSelectListener owner;
    final int position;
    
    SourceLoadTask(SourceSelectListener owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    public void run()
    {
        owner.activity.sourceLoader.loadPrograms(((MatchInfo)owner.activity.matches.get(position)).sourceKey);
    }
}
