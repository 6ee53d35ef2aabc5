// Stand-in for Fabric API's data generator (not Fabric's code); nothing here runs a data generation.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
