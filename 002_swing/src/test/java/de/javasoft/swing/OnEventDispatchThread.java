package de.javasoft.swing;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;

/**
 * Runs each test on the event dispatch thread, as a program touches its Swing components there: the test class is
 * made there, and its @Before and @After methods and rules run there.
 */
public class OnEventDispatchThread extends BlockJUnit4ClassRunner {

    public OnEventDispatchThread(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Statement methodBlock(final FrameworkMethod method) {
        return new Statement() {
            public void evaluate() throws Throwable {
                final Throwable[] failure = new Throwable[1];
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        OnEventDispatchThread.super.methodBlock(method).evaluate();
                    } catch (Throwable t) {
                        failure[0] = t;
                    }
                });
                if (failure[0] != null)
                    throw failure[0];
            }
        };
    }

    /**
     * Dispatches the events queued so far and, for the given time, those that come (timers, animations); on the
     * event dispatch thread as from any other.
     */
    public static void pump(int millis) {
        SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        if (millis == 0)
            EventQueue.invokeLater(loop::exit);
        else {
            Timer timer = new Timer(millis, e -> loop.exit());
            timer.setRepeats(false);
            timer.start();
        }
        loop.enter();
    }
}
