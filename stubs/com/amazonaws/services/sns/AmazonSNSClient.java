// Stand-in for AWS SNS (service not reachable): keeps the platform endpoints it creates, with their attributes, in memory.
package com.amazonaws.services.sns;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps endpoints in a static in-memory map shared by every instance and never calls AWS;
 * credentials, configuration and region are ignored, and failures throw AmazonClientException
 * rather than the SDK's service exceptions.
 */
public class AmazonSNSClient {

    /** Endpoint ARN -> attributes ("Token", "Enabled"), shared like the service's own state. */
    private static final Map<String, Map<String, String>> endpoints = new HashMap<String, Map<String, String>>();

    private Region region;

    public AmazonSNSClient(AWSCredentialsProvider credentialsProvider, ClientConfiguration clientConfiguration) {
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    /** The same token on the same application gives the same endpoint. */
    public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
        String app = request.getPlatformApplicationArn();
        String token = request.getToken();
        if (app == null || !app.startsWith("arn:aws:sns:") || !app.contains(":app/") || token == null || token.isEmpty()) {
            throw new AmazonClientException("InvalidParameter: platform application ARN and token are required");
        }
        String arn = app.replace(":app/", ":endpoint/") + "/" + UUID.nameUUIDFromBytes((app + token).getBytes());
        synchronized (endpoints) {
            if (!endpoints.containsKey(arn)) {
                Map<String, String> attributes = new HashMap<String, String>();
                attributes.put("Token", token);
                attributes.put("Enabled", "true");
                endpoints.put(arn, attributes);
            }
        }
        return new CreatePlatformEndpointResult().withEndpointArn(arn);
    }

    public void setEndpointAttributes(SetEndpointAttributesRequest request) {
        synchronized (endpoints) {
            Map<String, String> attributes = endpoints.get(request.getEndpointArn());
            if (attributes == null) {
                throw new AmazonClientException("NotFound: no endpoint " + request.getEndpointArn());
            }
            attributes.putAll(request.getAttributes());
        }
    }
}
