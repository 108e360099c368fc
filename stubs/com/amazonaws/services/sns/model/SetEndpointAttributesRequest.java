// Stand-in for AWS SNS (service not reachable): the request to change a platform endpoint's attributes.
package com.amazonaws.services.sns.model;

import java.util.HashMap;
import java.util.Map;

public class SetEndpointAttributesRequest {
    private String endpointArn;
    private Map<String, String> attributes = new HashMap<String, String>();

    public String getEndpointArn() {
        return endpointArn;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public SetEndpointAttributesRequest withEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
        return this;
    }

    public SetEndpointAttributesRequest addAttributesEntry(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
