/*
 * Manages the enemy planes, moving each one through a repeating cycle of appearing, shooting,
 * standing and disappearing. move() advances the stages, and shoot() drops bombs from rear planes
 * into the shared BombsFleet taken from Engine. tick() advances the counter that sets the firing
 * rate. init() must run before planes are added, because addEmenyPlane() uses the image and height
 * it stores. Once setLast(true) is called, planes that have disappeared no longer come back.
 */
import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AirFleet extends Fleet {

    /**
     * Counts tick() calls; shoot() fires only when this is a multiple of 15.
     */
    private int ticker;
    private Image image;
    private BombsFleet bombsFleet;
    private int y;
    /**
     * When true, a plane that reaches its minimum point while disappearing stays there instead of
     * turning round and appearing again.
     */
    private boolean last;

    public void init(Image enemyPlaneImg,  int y){
        this.image = enemyPlaneImg;
        bombsFleet = Engine.getEngine().getBombsFleet();
        this.y = y;
    }

    public void addEmenyPlane() {
        // Side is random: the plane is rear unless throwDice returns 0.
        boolean rear = true;
        if(Engine.throwDice(0,2) == 0){
            rear = false;
        }
        addElement(new EnemyPlane(image, y, rear));
    }

    public void move() {
        for (Enumeration e = elements(); e.hasMoreElements();) {
          EnemyPlane p = (EnemyPlane)e.nextElement();
          if(p.getStage() == EnemyPlane.APPEARING && !p.isMaxPoint()){
              p.setAppearingStep();
          }
          if(p.getStage() == EnemyPlane.APPEARING && p.isMaxPoint()){
              p.setStage(EnemyPlane.SHOOTING);
              p.setStepX(0);
              p.setStepY(2);
          }
          if(p.getStage() == EnemyPlane.SHOOTING || p.getStage() == EnemyPlane.STANDING){
                 // Vertical steering while shooting or standing. A plane left of the player and 20
                 // or more pixels below it climbs, and one 20 or more above it descends. The board
                 // edges, height minus 25 at the bottom and 5 at the top, reverse its direction.
                 if(p.getX() < Engine.getEngine().getPlane().getX()
                     && p.getY() >= Engine.getEngine().getPlane().getY() + 20){
                                        p.setStepY(- 2);
                                    }
                if(p.getY() >= BattleField.getBoardHeight() - 25){
                    p.setStepY(- 2);
                }
                if(p.getX() < Engine.getEngine().getPlane().getX()
                     && p.getY() <= Engine.getEngine().getPlane().getY() - 20){
                                        p.setStepY(2);
                                    }
                // These checks run in order, so a later one overrides an earlier one. A plane at y
                // 5 or less always ends with step +2.
                if(p.getY() <= 5){
                    p.setStepY(2);
                }

              // After six shots the plane switches to STANDING. Because the next check runs in the
              // same pass, its first stand() happens right away; after 10 stands it starts
              // disappearing.
              if(p.getShotsCount() == 6){
                  p.resetShotsCount();
                  p.setStage(EnemyPlane.STANDING);
              }
              if(p.getStage() == EnemyPlane.STANDING){
                  if(p.getStandCount() < 10){
                     p.stand();
                  } else {
                    p.resetStandCount();
                    p.setStage(EnemyPlane.DISAPPEARING);
                  }
              }

          }

          // shoot() fires only rear planes, so a front plane leaves SHOOTING through this 80-count
          // stand timer instead.
          if(!p.isRear() && p.getStage() == EnemyPlane.SHOOTING){
              if(p.getStandCount() < 80){
                 p.stand();
              } else {
                p.resetStandCount();
                p.setStage(EnemyPlane.DISAPPEARING);
              }
          }

          if(p.getStage() == EnemyPlane.DISAPPEARING && !p.isMinPoint()){
              p.setStepY(0);
              p.setDisappearingStep();
          }
          // Coming back flips the side and adjusts x, so the plane re-enters from the other side.
          if(p.getStage() == EnemyPlane.DISAPPEARING && p.isMinPoint() && !last){
              p.setRear(!p.isRear());
              p.adjustX();
              p.setStage(EnemyPlane.APPEARING);
          }
          p.move();
        }
    }

    public void shoot(){
            for (Enumeration e = elements(); e.hasMoreElements();) {
                EnemyPlane p = (EnemyPlane)e.nextElement();
                // The plane must be rear and in SHOOTING, and ticker must be a multiple of 15.
                // Calls made between ticks therefore all see the same ticker value.
                if(p.isRear() && ticker % 15 ==0 && p.getStage() == EnemyPlane.SHOOTING){
                    p.shoot();
                    // The bomb starts at the plane's horizontal centre and at its current y.
                    bombsFleet.addElement(new Bomb(p.getX() + p.getWidth()/2, p.getY(), true));
                }
            }
    }

    public void tick() {
        ticker ++;
    }

    public void paint(Graphics g) {
        for (Enumeration e = elements(); e.hasMoreElements();) {
            ((EnemyPlane)e.nextElement()).paint(g);
        }
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

}
