package app.random.models

import kotlinx.serialization.Serializable

/**
 * Параметры для генерации случайных данных.
 */
sealed interface RandomParamsDto {

    /**
     * Собственно параметры.
     *
     * @property [apiKey] - ключ доступа к API.
     * Обязательное поле.
     * @property [n] - сколько сгенерировать отдельных секвенций.
     * Обязательное поле.
     * @property [length] - длина каждой из отдельных секвенций.
     * Обязательное поле.
     * @property [min] - нижняя граница значений элементов в секвенции.
     * Обязательное поле.
     * @property [max] - верхняя граница значений элементов в секвенции.
     * Обязательное поле.
     * @property [replacement] - будет ли возможно выпадение одних и тех же значений.
     * Обязательное поле.
     * @property [ticketId] - идентификатор тикета, может отсутствовать.
     * @property [userData] - данные пользователя, могут отсутствовать.
     */
    @Serializable
    data class RandomIntegerSequencesParamsDto(
        val apiKey: String,
        val n: Int,
        val length: List<Int>,
        val min: Int,
        val max: Int,
        val replacement: Boolean,
        val ticketId: String?,
        val userData: CardDecksUserDataDto?
    ) : RandomParamsDto
}
