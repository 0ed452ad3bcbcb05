/*
 * Holds four thread pool figures set through chained with-methods and writes them as a flat JSON
 * object using a Jackson generator. Each field starts at -1, so any figure that was never set is
 * reported as -1. wrongJsonString emits the same four keys, all at -1, for use when the figures
 * cannot be read.
 */
package com.ai.aif.csf.executor.monitor;

import com.ai.aif.csf.common.json.JsonFactoryHolder;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.StringWriter;

public class ThreadPoolMetrics {

	/**
	 * -1 marks a value that was not supplied; for example new
	 * ThreadPoolMetrics().withTotalThreadNum(10) serializes totalThreadNum as 10 and the other
	 * three fields as -1.
	 */
	private int totalThreadNum = -1;
	private int currentActiveThreadNum = -1;
	private int queueLength = -1;
	private int currentUsedQueueLength = -1;

	public ThreadPoolMetrics withTotalThreadNum(int totalThreadNum) {
		this.totalThreadNum = totalThreadNum;
		return this;
	}

	public ThreadPoolMetrics withCurrentActiveThreadNum(int currentActiveThreadNum) {
		this.currentActiveThreadNum = currentActiveThreadNum;
		return this;
	}

	public ThreadPoolMetrics withQueueLength(int queueLength) {
		this.queueLength = queueLength;
		return this;
	}

	public ThreadPoolMetrics withCurrentUsedQueueLength(int currentUsedQueueLength) {
		this.currentUsedQueueLength = currentUsedQueueLength;
		return this;
	}
	
	public String toJsonString() {
		StringWriter jsonString = new StringWriter();
		try {
			JsonGenerator json = JsonFactoryHolder.jsonFactory
					.createGenerator(jsonString);

			writeContent(json);

			// Closing the generator flushes its buffered output into the writer, so the buffer
			// must only be read after this call or the JSON could be incomplete.
			json.close();

			return jsonString.getBuffer().toString();
		} catch (IOException ioe) {
			// The checked IOException is rethrown unchecked, so callers need no throws clause.
			throw new RuntimeException(ioe);
		}
	}
	
	private void writeContent(JsonGenerator json) throws IOException {
		json.writeStartObject();
		json.writeNumberField("totalThreadNum", this.totalThreadNum);
		json.writeNumberField("currentActiveThreadNum",
				this.currentActiveThreadNum);
		json.writeNumberField("queueLength", this.queueLength);
		json.writeNumberField("currentUsedQueueLength",
				this.currentUsedQueueLength);
		json.writeEndObject();
	}
	
	public static String wrongJsonString() {
		StringWriter jsonString = new StringWriter();
		try {
			JsonGenerator json = JsonFactoryHolder.jsonFactory
					.createGenerator(jsonString);

			writeWrongContent(json);

			json.close();

			return jsonString.getBuffer().toString();
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}
	
	private static void writeWrongContent(JsonGenerator json) throws IOException {
		json.writeStartObject();
		json.writeNumberField("totalThreadNum", -1);
		json.writeNumberField("currentActiveThreadNum", -1);
		json.writeNumberField("queueLength", -1);
		json.writeNumberField("currentUsedQueueLength", -1);
		json.writeEndObject();
	}

}
