package app.util;

/**
 * 回调(lambda)
 */
public class Callbacks {
    // ===无形参=== 无返回
    interface Action0
    {
        void invoke();
    }


    // ===1形参=== 无返回
    public interface Action1<P1> {
        void invoke(P1 p1);
    }


    // ===2形参=== 无返回
    public interface Action2<P1, P2> {
        void invoke(P1 p1, P2 p2);
    }

    // ===3形参=== 无返回
    public interface Action3<P1, P2, P3> {
        void invoke(P1 p, P2 p2, P3 p3);
    }


    // ===4形参=== 无返回
    public interface Action4<P1, P2, P3, P4> {
        void accept(P1 p1, P2 p2, P3 p3, P4 p4);
    }


    // ===5形参=== 无返回
    public interface Action5<P1, P2, P3, P4, P5> {
        void accept(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
    }
}
