package com.fendatix.duoanmarket.parser;

import com.fendatix.duoanmarket.model2.ValueHolder;

import org.json.JSONObject;

/**
 * Base interface definition for a parser.
 */
public interface Parser {
    /**
     * Parses the provided string of data resolving a valueholder
     *
     * @param string Data to parse
     * @return Parsed response as valueholder
     */
    ValueHolder parseResponse(String string);

    Object parseData(JSONObject root);
}
