/*
 * Tests Improved's handlers against a proxy peer that records the first argument of the latest
 * call to each method by name. The peer answers each double-returning method from the values map,
 * or 0 if unset. Each test sets values, calls a handler and checks the recorded turn, move and
 * fire arguments; with getX and getY unset, the robot sits at (0, 0).
 */
package pa;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import robocode.HitRobotEvent;
import robocode.ScannedRobotEvent;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

public class ImprovedTest {

	Map<String, Double> values = new HashMap<String, Double>();
	Map<String, Object> calls = new HashMap<String, Object>();
	Improved robot = new Improved();

	{
		robot.setPeer( (IAdvancedRobotPeer) Proxy.newProxyInstance( getClass().getClassLoader(),
				new Class<?>[] { IAdvancedRobotPeer.class }, ( p, m, a ) -> {
					// Later calls overwrite earlier ones, so assertions see only the last
					// argument, and setFire stays absent until something fires.
					calls.put( m.getName(), a == null ? null : a[0] );
					return m.getReturnType() == double.class ? values.getOrDefault( m.getName(), 0.0 ) : null;
				} ) );
		robot.xSize = 800;
		robot.ySize = 600;
	}

	@Test
	public void firePowerFallsWithDistance() {
		// Each distance pairs with its expected power, probing both sides of the 60 and 500
		// boundaries.
		double[] distance = { 59, 60, 100, 150, 200, 500, 501 };
		double[] power = { 3, 2.5, 2, 1.5, 1, 1, 0.5 };
		for ( int i = 0; i < distance.length; i++ ) {
			robot.rFire( distance[i] );
			assertEquals( power[i], calls.get( "setFire" ) );
		}
	}

	@Test
	public void scanFiresOnlyWithinThreeDegrees() {
		// With gun and body headings at 0, a 10-degree bearing turns the gun 10 degrees without
		// firing; at 3 degrees and distance 300, it fires at power 1.
		robot.onScannedRobot( new ScannedRobotEvent( "a", 100, Math.toRadians( 10 ), 300, 0, 0 ) );
		assertEquals( Math.toRadians( 10 ), (Double) calls.get( "setTurnGun" ), 1e-9 );
		assertFalse( calls.containsKey( "setFire" ) );
		robot.onScannedRobot( new ScannedRobotEvent( "a", 100, Math.toRadians( 3 ), 300, 0, 0 ) );
		assertEquals( 1.0, calls.get( "setFire" ) );
	}

	@Test
	public void bulletHitTurnsAtMostNinetyDegreesAndReversesToPointsBehind() {
		for ( int i = 0; i < 50; i++ ) {
			double heading = Math.PI * ( 1 + i % 2 * 0.5 );
			values.put( "getBodyHeading", heading );
			robot.onHitByBullet( null );
			double turn = (Double) calls.get( "setTurnBody" ), move = (Double) calls.get( "setMove" );
			assertTrue( Math.abs( turn ) <= Math.PI / 2 );
			// Facing south or west from the corner (0, 0), every new point lies behind and is reached in reverse.
			assertTrue( move * Math.sin( heading + turn ) > -1e-6 && move * Math.cos( heading + turn ) > -1e-6 );
		}
	}

	@Test
	public void collisionTurnsGunOntoRobotFiresFullAndMoves() {
		// Body heading defaults to 0, so the robot lies at 45 degrees absolute, which needs a -45
		// degree gun turn from 90.
		values.put( "getGunHeading", Math.PI / 2 );
		robot.onHitRobot( new HitRobotEvent( "a", Math.PI / 4, 100, true ) );
		assertEquals( -Math.PI / 4, (Double) calls.get( "setTurnGun" ), 1e-9 );
		assertEquals( 3.0, calls.get( "setFire" ) );
		assertNotNull( calls.get( "setMove" ) );
	}
}
