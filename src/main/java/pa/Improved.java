/*
 * A Robocode robot that drives to random points on the battlefield and fires at scanned robots
 * with a power chosen by distance. The main loop and both event handlers call Walk. Walk picks a
 * new random destination when the shared walk flag is set, when it is asked to, after more than 20
 * calls without a new target, or when the robot is within 40 units of a wall. unseen_ticks counts
 * loop passes since the last scan and decides when the gun sweeps again.
 */
package pa;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Date;
import java.util.Random;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Improved extends AdvancedRobot {

	Random random = new Random ();
	Date date = new Date();

	boolean walk = true;
	double xSize, ySize;
	
	double cPosX = 0.0;
	double cPosY = 0.0;
	double stopped_ticks = 0;
	double unseen_ticks = 21;
	
	public void run() {
		
		random.setSeed( date.getTime() );
		
		setColors(Color.black,Color.white,Color.gray,Color.red,Color.green); // Robot colors
		
		// Get the battlefield range
		xSize = getBattleFieldWidth();
		ySize = getBattleFieldHeight();
		
		// Main loop
		while (true) {
			// execute sends the queued set* commands and ends the turn, so the calls below are
			// queued for the next turn.
			execute();
			Walk( false );
			// Only after more than 20 passes without a scan does the gun go back to turning
			// without end; each scan resets the count to 0.
			if ( unseen_ticks > 20 ) {
				setTurnGunRight( Double.POSITIVE_INFINITY );
			}
			unseen_ticks++;
		}
		
	}
	
	public void onScannedRobot(ScannedRobotEvent e) {
		
		// Absolute bearing to the scanned robot and the gun's offset from it
		double absBear = getHeading() + e.getBearing();
		double bearGun = nRelAngle( absBear - getGunHeading() );
		
		// The gun fires only once it is within 3 degrees of the target, and the turn and the shot
		// are queued together.
		if ( Math.abs( bearGun ) <= 3 ) {
			setTurnGunRight( bearGun );
			rFire( e.getDistance() );
		} else {
			setTurnGunRight( bearGun );
		}

		if ( bearGun == 0 ) {
			setTurnGunLeft( Double.POSITIVE_INFINITY );
		}

		unseen_ticks = 0;
		Walk( false );
		execute();
	}

	public void onHitByBullet(HitByBulletEvent e) {
		Walk( true );
		stopped_ticks = 0;
	}

	public void onHitRobot(HitRobotEvent e) {
		
		//Head on collision
		double absBear = getHeadingRadians() + e.getBearingRadians();
		setTurnGunRightRadians( Utils.normalRelativeAngle( absBear - getGunHeadingRadians() ) );
		rFire( 1 );
		Walk( true );
		execute();
	}
	
	public void rFire( double distance ) {
		// Closer targets get more power; onHitRobot passes 1 to get the maximum of 3.
		if ( distance < 60 ) setFire( 3 );
		else if ( distance < 100 ) setFire( 2.5 );
		else if ( distance < 150 ) setFire( 2.0 );
		else if ( distance < 200 ) setFire( 1.5 );
		else if ( distance > 500 ) setFire( 0.5 );
		else setFire( 1.0 );
	}
	
	public void Walk( boolean isToWalk ) {
		cPosX = getX();
		cPosY = getY();
		if ( walk || isToWalk ) {
			double nPosX, nPosY;
			nPosX = random.nextInt( (int)xSize );
			nPosY = random.nextInt( (int)ySize );
			GoTo( cPosX, cPosY, nPosX, nPosY );
			walk = false;
		}
		if ( stopped_ticks > 20 ) {
			stopped_ticks = 0;
			walk = true;
		}
		if ( cPosX > ( xSize - 40 ) || cPosX < 40 ) {
			walk = true;
			stopped_ticks = 0;
		}
		else if ( cPosY > ( ySize - 40 ) || cPosY < 40 ) {
			walk = true;
			stopped_ticks = 0;
		}
		stopped_ticks++;
	}
	
	private void GoTo( double srcX, double srcY, double dstX, double dstY ) {
		double distance = Point2D.distance( srcX, srcY, dstX, dstY );
		double angle = nRelAngle( absBear( srcX, srcY, dstX, dstY ) - getHeading() );
		// Targets more than 90 degrees off the heading are reached in reverse. For example, 135
		// becomes -45 with a negative distance, so the turn never exceeds 90 degrees.
		if ( Math.abs( angle ) > 90 ) {
			distance *= -1;
			if ( angle > 0 ) {
				angle -= 180;
			} else {
				angle +=180;
			}			
		}
		setTurnRight( angle );
		setAhead( distance );
		walk = false;
	}
	
	private double absBear(double srcX, double srcY, double dstX, double dstY) {
		// atan2 of (dx, dy) gives a compass bearing, with 0 straight up and positive angles
		// clockwise, matching getHeading.
		return Math.toDegrees( Math.atan2( dstX - srcX, dstY - srcY ) );
	}
	
	private double nRelAngle( double angle ) {
		// Folds the angle into (-180, 180]: 270 gives -180 + 90 = -90, and -270 gives 180 - 90 =
		// 90.
		double relAngle = angle % 360;
		
		if ( relAngle <= -180 ) {
			return 180 + relAngle % 180;
		} else if( relAngle > 180 ) {
			return -180 + relAngle % 180;
		}
		return relAngle;
	}
}
