/*
 * Assigns the robots whose ids are in the pair's second list to the stored client id. The first
 * list is not read.
 */
package com.renrovex.data.organization.data

import io.reactivex.CompletableSource

internal class UpdateRobotDbOwnerLambda(
    private val repository: OrganizationRepository
) : (Pair<List<String>, List<String>>) -> CompletableSource {

    override operator fun invoke(pair: Pair<List<String>, List<String>>): CompletableSource {
        return repository.robotsRepository.setRobotsOwnerId(
            robotIds = pair.second,
            ownerId = repository.sharedPreferencesManager.clientId
        )

    }

}
