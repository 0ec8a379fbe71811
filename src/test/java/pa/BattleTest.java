/*
 * Runs a two-round 800 by 600 battle of the Improved robots against SittingDuck, then checks the
 * first indexed result for round wins and bullet damage, and checks the first robot's visited grid
 * cells for roaming.
 */
package pa;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import robocode.BattleResults;
import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.IRobotSnapshot;

public class BattleTest {

	BattleResults result;
	Set<String> parts = new HashSet<String>();

	@Test
	public void winsEveryRoundByBulletsAndRoams() {
		RobocodeEngine engine = new RobocodeEngine( new File( "target" ) );
		engine.addBattleListener( new BattleAdaptor() {
			public void onTurnEnded( TurnEndedEvent e ) {
				IRobotSnapshot r = e.getTurnSnapshot().getRobots()[0];
				// Cells are 200 pixels wide, so (450, 130) maps to "2,0"; the field holds 12 such
				// cells.
				parts.add( (int) ( r.getX() / 200 ) + "," + (int) ( r.getY() / 200 ) );
			}
			public void onBattleCompleted( BattleCompletedEvent e ) {
				result = e.getIndexedResults()[0];
			}
		} );
		// Passing true blocks until the battle ends, so result is set before the assertions read
		// it.
		engine.runBattle( new BattleSpecification( 2, new BattlefieldSpecification( 800, 600 ),
				engine.getLocalRepository( "pa.Improved*,sample.SittingDuck" ) ), true );
		engine.close();
		assertEquals( "pa.Improved*", result.getTeamLeaderName() );
		assertEquals( 2, result.getFirsts() );
		assertTrue( result.getBulletDamage() >= 150 );
		assertTrue( parts.size() >= 4 );
	}
}
