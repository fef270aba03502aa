/*
 * Drives DataModelHost through its threads and joins each one, so every assertion sees the
 * finished run. A recording Model lists each lifecycle call it gets. A recording handler notes
 * each event's id, the model's steps so far and how many models the host keeps at that moment.
 * Together they fix the order of init, loading the data, the event and keeping the model.
 */
package com.jidesoft.binding;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DataModelHostTest {
    /**
     * Appends the name of each call to steps; with fail set, newData and openData throw after
     * recording, so the steps show how far the host got.
     */
    static class Model implements DataModel {
        final List<String> steps = new ArrayList<>();
        final boolean fail;

        Model(boolean fail) {
            this.fail = fail;
        }

        public void init(DataModelHost host) { steps.add("init"); }
        public void newData() throws DataModelException { step("new"); }
        public void openData() throws DataModelException { step("open"); }
        public void setNew(boolean isNew) { steps.add("setNew " + isNew); }

        private void step(String name) throws DataModelException {
            steps.add(name);
            if (fail) {
                throw new DataModelException(name + " failed");
            }
        }
    }

    private final DataModelHost host = new DataModelHost();
    private final List<String> events = new ArrayList<>();

    /**
     * The handler always returns true, so it never vetoes; the kept count it captures shows
     * whether the event came before the model was kept.
     */
    private void record() {
        host.addDataModelHandler(e -> events.add(e.getID() + " " + ((Model) e.getDataModel()).steps
                + " kept " + host.getDataModels().size()));
    }

    @Test
    public void newModelIsMadeAnnouncedThenKept() throws Exception {
        record();
        Model m = new Model(false);
        host.newDataModel(m).join();
        assertEquals(List.of("init", "new"), m.steps);
        // A new model is announced with id 345676 after init and newData but while nothing is kept
        // yet, and only then kept.
        assertEquals(List.of("345676 [init, new] kept 0"), events);
        assertEquals(List.of(m), host.getDataModels());
    }

    @Test
    public void openCanBeVetoedElseOpensAndKeeps() throws Exception {
        record();
        Model vetoed = new Model(false);
        Model opened = new Model(false);
        // Vetoes only the first model, which then gets init and the event but never openData,
        // setNew or a place in the kept list.
        host.addDataModelHandler(e -> e.getDataModel() != vetoed);
        host.openDataModel(vetoed).join();
        host.openDataModel(opened).join();
        assertEquals(List.of("init"), vetoed.steps);
        // A successful open is followed by marking the model as not new.
        assertEquals(List.of("init", "open", "setNew false"), opened.steps);
        assertEquals(List.of("345677 [init] kept 0", "345677 [init] kept 0"), events);
        assertEquals(List.of(opened), host.getDataModels());
    }

    @Test
    public void failingModelIsLoggedAndNotKept() throws Exception {
        LogRecords logs = new LogRecords();
        Model made = new Model(true);
        Model opened = new Model(true);
        // Both models throw, so neither is kept; the two messages come from the host's logger,
        // caught by LogRecords.
        host.newDataModel(made).join();
        host.openDataModel(opened).join();
        assertEquals(List.of("init", "new"), made.steps);
        assertEquals(List.of("init", "open"), opened.steps);
        assertTrue(host.getDataModels().isEmpty());
        assertEquals(List.of("Exception in new for DataModel.", "Exception opening DataModel."), logs.messages);
    }

    @Test
    public void exitSetsExitingBeforeExitRuns() throws Exception {
        List<String> calls = new ArrayList<>();
        // Overriding exit keeps the test JVM alive and records exiting as exit sees it.
        DataModelHost exitHost = new DataModelHost() {
            @Override
            public void exit(int status) {
                calls.add(exiting + " " + status);
            }
        };
        exitHost.requestExit().join();
        // One call with status 0, and exiting already true when exit ran.
        assertEquals(List.of("true 0"), calls);
    }
}
