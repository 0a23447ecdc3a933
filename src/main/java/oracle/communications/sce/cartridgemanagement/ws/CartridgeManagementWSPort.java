package oracle.communications.sce.cartridgemanagement.ws;

import javax.jws.WebService;

import oracle.communications.platform.cartridgemanagement.service.CartridgeManagementWSPortImplPortType;

/**
 * Service endpoint interface of the cartridge management web service: the eight operations that
 * CartridgeManagementWSPortImplPortType declares, under the port type name the service publishes.
 * The implementation and the client proxy both use it.
 */
@WebService(name = "CartridgeManagementWSPort", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws")
public interface CartridgeManagementWSPort extends CartridgeManagementWSPortImplPortType {
}
