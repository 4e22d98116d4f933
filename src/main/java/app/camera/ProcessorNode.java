/*
 * Attaches output surface edges to a processor. transform queues one task on the executor for each
 * output entry. sendSurfaceOutput links an edge to its input and stores it in the processor's
 * outputs under the entry's key.
 */
package app.camera;

import java.util.Map;
import java.util.concurrent.Executor;

public final class ProcessorNode {
    private final processing.DefaultSurfaceProcessor processor;
    private final Executor executor;

    public ProcessorNode(processing.DefaultSurfaceProcessor processor, Executor executor) {
        this.processor = processor;
        this.executor = executor;
    }

    public void transform(processing.SurfaceEdge input, Map<Object, processing.SurfaceEdge> outputs) {
        for (Map.Entry<Object, processing.SurfaceEdge> output : outputs.entrySet()) {
            executor.execute(new DispatchTask(this, input, output, 10));
        }
    }

    public void sendSurfaceOutput(processing.SurfaceEdge input, Map.Entry output) {
        processing.SurfaceEdge edge = (processing.SurfaceEdge) output.getValue();
        // The parent is set before the edge is published in outputs, so a reader of outputs sees
        // an edge that is already linked.
        edge.parent = input;
        processor.outputs.put(output.getKey(), edge);
    }
}
